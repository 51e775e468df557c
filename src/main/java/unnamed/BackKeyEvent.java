package unnamed;

/**
 * Unity's back key press, posted by UIPlugin; carries nothing.
 */
public class BackKeyEvent {
}
