package unnamed;

/**
 * What the home screen tells the AR scene: resume work, look up a typed code, and stop a
 * recording when the Home key leaves the app.
 */
public class ArBridge {

    public static void prepareResume() {
        UnityMessenger.sceneStartWorking();
    }

    public static void sendCode(String code) {
        UnityMessenger.submitInvitationCode(code);
    }

    /**
     * A recording in progress is stopped so it does not continue once the app is left.
     */
    public static void onHomeKeyPressed() {
        UnityMessenger.stopCaptureNew();
    }
}
