// Stand-in for the Unity player view (com.unity3d.player.UnityPlayer) of the Unity Android runtime,
// which no registry serves. A plain view that renders nothing; it records every message the app
// sends to the Unity scene (UnitySendMessage) and remembers the last activity that built a player.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    /** The activity of the player built last, as Unity's plugins read it. */
    public static Activity currentActivity;

    /** Every message sent to the scene, in order: {game object, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<>();

    private final Bundle settings = new Bundle();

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
    }

    /** The player settings; none are stored, so every read gives its default. */
    public Bundle getSettings() {
        return settings;
    }

    public void init(int glesMode, boolean trueColor) {
    }

    public View getView() {
        return this;
    }

    public void resume() {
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
