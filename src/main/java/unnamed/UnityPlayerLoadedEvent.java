package unnamed;

/**
 * Posted (sticky) by UIPlugin once the Unity player has loaded; ends the splash. Carries nothing.
 */
public class UnityPlayerLoadedEvent {
}
