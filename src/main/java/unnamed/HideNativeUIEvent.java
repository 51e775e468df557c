package unnamed;

/**
 * Unity asks to hide the native controls over the AR view; carries nothing.
 */
public class HideNativeUIEvent {
}
