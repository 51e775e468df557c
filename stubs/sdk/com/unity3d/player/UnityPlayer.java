// Stand-in for the Unity player view (com.unity3d.player.UnityPlayer) of the Unity Android runtime,
// which no registry serves. A plain view that renders nothing; it records every message the app
// sends to the Unity scene (UnitySendMessage) and remembers the last activity that built a player.
// Like a real player it answers through the app's UIPlugin entry points, on the main looper: player
// loaded on its first init/resume, and progress 50, 100 then completion for a scene it is asked to
// load (loadSceneWithIeID). UIPlugin is reached by name, as the Unity runtime reaches it.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity of the player built last, as Unity's plugins read it. */
    public static Activity currentActivity;

    /** Every message sent to the scene, in order: {game object, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    private static final String PLUGIN = "cn.garretix.sightplus.plugin.UIPlugin";

    private final Bundle settings = new Bundle();
    private boolean loaded;

    public UnityPlayer(Context context) {
        super(context);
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
        }
    }

    private static void answer(final String name, final String... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?>[] types = new Class<?>[args.length];
                    java.util.Arrays.fill(types, String.class);
                    Class.forName(PLUGIN).getMethod(name, types).invoke(null, (Object[]) args);
                } catch (ClassNotFoundException e) {
                    // a build without the plugin: nobody to answer
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("UIPlugin." + name, e);
                }
            }
        });
    }

    private void loadedOnce() {
        if (!loaded) {
            loaded = true;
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

    public void pause() {
    }

    public void quit() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }
}
