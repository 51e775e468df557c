package unnamed;

/**
 * Asks UnityCallHelper to show the status toast; carries nothing.
 */
public class StatusToastEvent {
}
