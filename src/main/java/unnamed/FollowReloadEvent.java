package unnamed;

/**
 * Posted by HomeFollowFragment to have the follow list reloaded; carries nothing.
 */
public class FollowReloadEvent {
}
