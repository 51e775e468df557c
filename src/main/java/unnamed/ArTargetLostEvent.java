package unnamed;

/**
 * Posted by UIPlugin when Unity reports the AR target lost; carries nothing.
 */
public class ArTargetLostEvent {
}
