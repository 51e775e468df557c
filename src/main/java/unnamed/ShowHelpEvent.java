package unnamed;

/**
 * Unity asks for the help screen; carries nothing.
 */
public class ShowHelpEvent {
}
