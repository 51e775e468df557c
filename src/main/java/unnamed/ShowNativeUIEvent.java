package unnamed;

/**
 * Unity asks to show the native controls over the AR view again; carries nothing.
 */
public class ShowNativeUIEvent {
}
