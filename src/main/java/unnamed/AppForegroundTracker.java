/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle callbacks on one
 * shared instance. A pause schedules a check half a second later, and a resume within that window
 * cancels it. Switching between the app's own activities pauses one and resumes the next, so it
 * does not count as leaving. Only when the delay passes with no resume does the foreground flag
 * drop to false. Callers must pass the Application to register before isForeground reflects
 * anything.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

public class AppForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static AppForegroundTracker instance = new AppForegroundTracker();

    private static String tag = AppForegroundTracker.class.getSimpleName();

    /**
     * Grace period in milliseconds between a pause and the background decision.
     */
    private final int delayMillis = 500;

    /**
     * foreground starts false and becomes true only on the first resume.
     */
    private boolean foreground = false, paused = true;

    /**
     * A Handler built with no Looper argument posts to the looper of the thread that initializes
     * this class, so the delayed check runs on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Most recently scheduled check, kept so that a later pause or resume can cancel it.
     */
    private Runnable backgroundCheck;

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(instance);
    }

    public static AppForegroundTracker getInstance() {
        return instance;
    }

    private AppForegroundTracker() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Cancels the pending check first, so repeated pauses leave only one check queued.
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
        // Example: a pause at t=0 followed by a resume at t=200 ms removes this runnable; with no
        // resume, at t=500 ms foreground and paused are both true and the flag goes false.
        handler.postDelayed(backgroundCheck = new Runnable() {
            @Override
            public void run() {
                if (foreground && paused) {
                    foreground = false;
                    Log.i(tag, "went background");
                } else {
                    // Reached when the app was already marked background before this check ran.
                    Log.i(tag, "still foreground");
                }
            }
        }, delayMillis);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Clearing paused and cancelling the pending check keeps a quick activity switch from
        // marking the app background.
        paused = false;
        foreground = true;
        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public boolean isForeground() {
        return foreground;
    }
}
