package unnamed;

/**
 * Posted by ShowDetailItemFragment after the user liked or unliked a show; carries nothing.
 */
public class LikeChangedEvent {
}
