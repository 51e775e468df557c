/*
 * Mutable recognition state, starting with no audio, session and state -1, and mode 2.
 */
package unnamed;

public class RecognizeState {
	public int length;
	public byte[] audioData = null;
	public int sessionId = -1;
	public int state;
	public int mode;

	public RecognizeState() {
		audioData = null;
		state = -1;
		mode = 2;
	}
}
