package unnamed;

/**
 * The chat screen's voice recorder. The chat sends text only, so it records nothing yet.
 */
public class VoiceRecorder {
}
