package unnamed;

/**
 * Posted by UIPlugin when Unity leaves tracking for the target; carries nothing.
 */
public class ArUntrackingModeEvent {
}
