package unnamed;

/**
 * Asks SpecialFragment to refresh its tabs other than the collected one; carries nothing.
 */
public class FragmentUpdateEvent {
}
