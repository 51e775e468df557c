package unnamed;

/**
 * Unity asks for a message dialog; carries nothing.
 */
public class MessageDialogEvent {
}
