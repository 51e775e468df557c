// Stand-in for the Unity player view (com.unity3d.player.UnityPlayer) of the Unity Android runtime,
// which no registry serves. A plain dark view where the camera picture would be; it records every
// message the app sends to the Unity scene (UnitySendMessage) and remembers the last activity that
// built a player. Like a real player it answers through the app's UIPlugin entry points, on the main
// looper: camera started and player loaded on its first init/resume; progress 50, 100 then
// completion for a scene it is asked to load (loadSceneWithIeID); for startCapture a small clip
// written at the path getScreenRecordPath gives, then startRecording, and for stopCapture or
// stopCaptureNew during a capture stopRecording. UIPlugin is reached by name, as the Unity runtime
// reaches it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity of the player built last, as Unity's plugins read it. */
    public static Activity currentActivity;

    /** Every message sent to the scene, in order: {game object, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    private static final String PLUGIN = "cn.garretix.sightplus.plugin.UIPlugin";

    /** The scene shown last (showARWithIeID), which a capture records. */
    private static String scene;
    private static boolean capturing;

    private final Bundle settings = new Bundle();
    private boolean loaded;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            sentMessages.add(new String[]{gameObject, method, argument});
        }
        if ("loadSceneWithIeID".equals(method)) {
            answer("unityDownLoadProgressCallBack", argument, "50");
            answer("unityDownLoadProgressCallBack", argument, "100");
            answer("unityDownLoadCompletedCallBack", argument, "True");
        } else if ("showARWithIeID".equals(method)) {
            scene = argument;
        } else if ("startCapture".equals(method)) {
            capturing = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    String path = (String) call("getScreenRecordPath", "capture");
                    try (FileOutputStream clip = new FileOutputStream(path)) {
                        clip.write(new byte[64]);
                    } catch (IOException e) {
                        call("captureFailed", e.getMessage());
                        return;
                    }
                    call("startRecording", null, null, null, path, scene, null);
                }
            });
        } else if (("stopCapture".equals(method) || "stopCaptureNew".equals(method)) && capturing) {
            capturing = false;
            answer("stopRecording");
        }
    }

    private static void answer(final String name, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                call(name, args);
            }
        });
    }

    /** Calls UIPlugin's static method of that name; Boolean arguments go as boolean, others as String. */
    private static Object call(String name, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i] instanceof Boolean ? boolean.class : String.class;
            }
            return Class.forName(PLUGIN).getMethod(name, types).invoke(null, args);
        } catch (ClassNotFoundException e) {
            // a build without the plugin: nobody to answer
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("UIPlugin." + name, e);
        }
    }

    private void loadedOnce() {
        if (!loaded) {
            loaded = true;
            answer("cameraDeviceStartStatus", true);
            answer("unityPlayerLoaded");
        }
    }

    /** The player settings; none are stored, so every read gives its default. */
    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor) {
        loadedOnce();
    }

    public View getView() {
        return this;
    }

    public void resume() {
        loadedOnce();
    }

    /**
     * Does nothing in this stub; Unity's player pauses the scene here.
     */
    public void pause() {
    }

    /**
     * Does nothing in this stub; Unity's player shuts the scene down here.
     */
    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }
}
