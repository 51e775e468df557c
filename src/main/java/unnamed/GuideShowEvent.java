package unnamed;

/**
 * Asks UnityFragment to show the three-step AR guide; carries nothing.
 */
public class GuideShowEvent {
}
