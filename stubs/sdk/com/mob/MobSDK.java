// Stand-in for MobSDK (com.mob.MobSDK), the base of ShareSDK: the app's context.
package com.mob;

import android.content.Context;

public class MobSDK {
    /** The context the app started the SDK with (null before init). */
    public static Context initContext;

    public static void init(Context context) {
        initContext = context;
    }

    /** The application of this process (what the SDK picks up when it starts with the app). */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
