/*
 * Works around a surface z-order problem on listed device models by launching DummyActivity after
 * a delay. A flag in private preferences records whether the fix has happened. init clears the
 * flag, and fixSurfaceZOrder either consumes it or schedules the launch.
 */
package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;

import cn.garretix.sightplus.DummyActivity;

public class ModelHack {
    private static final String PREF = "model_hack";

    private static final String PREF_SURFACE_ZORDER_FIXED = "surface_zorder_fixed";
    private static final String[] SURFACE_ZORDER_MODELS = {
            "Sony|L39u"
    };
    private static final long FIX_SURFACE_ZORDER_WAIT_INTERVAL = 1000;

    public static void init(Context context) {
        setSurfaceZOrderFixed(context, false);
    }

    /**
     * Models are matched as MANUFACTURER|MODEL, for example Sony|L39u. Any unlisted device is
     * reported as already fixed, so it never gets the workaround.
     */
    static boolean hasFixedSurfaceZOrder(Context context) {
        String manuModel = String.format("%s|%s", Build.MANUFACTURER, Build.MODEL);
        for (String model : SURFACE_ZORDER_MODELS) {
            if (model.equals(manuModel)) {
                SharedPreferences spf = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
                return spf.getBoolean(PREF_SURFACE_ZORDER_FIXED, false);
            }
        }
        return true;
    }

    public static void setSurfaceZOrderFixed(Context context, boolean fixed) {
        SharedPreferences spf = context.getSharedPreferences(PREF, Activity.MODE_PRIVATE);
        spf.edit().putBoolean(PREF_SURFACE_ZORDER_FIXED, fixed).commit();
    }

    public static void fixSurfaceZOrder(final Context context) {
        if (hasFixedSurfaceZOrder(context)) {
            // Resets the flag so that the next call on a listed model schedules the launch again.
            setSurfaceZOrderFixed(context, false);
        } else {
            // Handler() binds to the calling thread's Looper, so this needs a thread that has one,
            // such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent toDummyActivity = new Intent(context, DummyActivity.class);
                    context.startActivity(toDummyActivity);
                }
            }, FIX_SURFACE_ZORDER_WAIT_INTERVAL);
        }
    }
}
