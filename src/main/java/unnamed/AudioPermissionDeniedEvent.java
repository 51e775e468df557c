package unnamed;

/**
 * Recording was refused the microphone; UnityCallHelper shows a toast. Carries nothing.
 */
public class AudioPermissionDeniedEvent {
}
