package unnamed;

/**
 * A Unity message the app takes no action on; carries nothing.
 */
public class IgnoredUnityEvent {
}
