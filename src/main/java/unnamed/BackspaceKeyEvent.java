package unnamed;

/**
 * Unity's backspace key press, posted by UIPlugin; carries nothing.
 */
public class BackspaceKeyEvent {
}
