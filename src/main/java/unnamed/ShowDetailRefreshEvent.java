package unnamed;

/**
 * A show was published or changed, so the screens showing shows refresh; carries nothing.
 */
public class ShowDetailRefreshEvent {
}
