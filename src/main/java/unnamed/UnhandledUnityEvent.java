package unnamed;

/**
 * A Unity message the app has no handler for; carries nothing.
 */
public class UnhandledUnityEvent {
}
