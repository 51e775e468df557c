/*
 * Wraps UnityPlayer.UnitySendMessage so that each app action becomes one message, addressed by
 * method name, to a single scene object; arguments are strings, and messages with no data send an
 * empty string.
 */
package unnamed;

import com.unity3d.player.UnityPlayer;

/**
 * The messages the app sends to the Unity scene. Each one calls the method of the same name on
 * the scene's plugin object.
 */
public class UnityMessenger {
    /**
     * The name of the Unity game object that receives every message; it has to match that object
     * in the loaded scene.
     */
    public static final String GAME_OBJECT = "UIPlugin";

    /**
     * A null argument is sent as "", so every message carries a non-null string.
     */
    private static void send(String method, String argument) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, argument == null ? "" : argument);
    }

    public static void recordingVideoQuality(String quality) {
        send("recordingVideoQuality", quality);
    }

    public static void dismissAR() {
        send("dismissAR", "");
    }

    public static void showARImmediately(String arId) {
        send("showARImmediately", arId);
    }

    public static void showARWithIeID(String ieId) {
        send("showARWithIeID", ieId);
    }

    public static void loadSceneWithIeID(String ieId) {
        send("loadSceneWithIeID", ieId);
    }

    public static void setBrushColor(String color) {
        send("setBrushColor", color);
    }

    public static void sceneStandby() {
        send("sceneStandby", "");
    }

    public static void sceneStartWorking() {
        send("sceneStartWorking", "");
    }

    public static void submitInvitationCode(String code) {
        send("submitInvitationCode", code);
    }

    public static void enableBarCodeScan() {
        send("enableBarCodeScan", "");
    }

    public static void quitBarCodeScanMode() {
        send("quitBarCodeScanMode", "");
    }

    public static void resumePreview() {
        send("resumePreview", "");
    }

    public static void stopCapture() {
        send("stopCapture", "");
    }

    /**
     * This is a separate message from stopCapture; the scene handles each one by its own method
     * name.
     */
    public static void stopCaptureNew() {
        send("stopCaptureNew", "");
    }

    public static void bundleShareCallback(String result) {
        send("bundleShareCallback", result);
    }
}
