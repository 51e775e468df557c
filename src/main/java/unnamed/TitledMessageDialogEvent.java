package unnamed;

/**
 * Unity asks for a message dialog with a title; carries nothing.
 */
public class TitledMessageDialogEvent {
}
