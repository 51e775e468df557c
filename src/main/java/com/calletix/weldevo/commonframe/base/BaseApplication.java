/*
 * Keeps one static handle to the running Application and tracks the activity most recently created
 * or resumed, using activity lifecycle callbacks registered in onCreate. Other code reaches that
 * activity through getInstance().getCurrentActivity(). Both values are plain fields shared by all
 * callers. They are null until onCreate has run, and currentActivity goes back to null once the
 * tracked activity is destroyed.
 */
package com.calletix.weldevo.commonframe.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Application base: keeps the running instance for static access and the activity in front.
 */
public class BaseApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null if it is called before the Application is
     * created.
     */
    private static BaseApplication instance;
    private Activity currentActivity;

    public static BaseApplication getInstance() {
        return instance;
    }

    /** The activity last resumed, or null when none is alive. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creation also sets the field, so an activity counts as current before it first
                // resumes.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field, so destroying an activity in the
                // background leaves the front one in place.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }
}
