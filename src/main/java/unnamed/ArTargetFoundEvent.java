package unnamed;

/**
 * Posted by UIPlugin when Unity reports an AR target found; carries nothing.
 */
public class ArTargetFoundEvent {
}
