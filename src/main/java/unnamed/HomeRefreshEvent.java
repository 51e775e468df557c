package unnamed;

/**
 * Posted by NewFeedActivity after a show was published, so the home lists reload; carries nothing.
 */
public class HomeRefreshEvent {
}
