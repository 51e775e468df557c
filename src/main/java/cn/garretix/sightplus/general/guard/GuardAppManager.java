package cn.garretix.sightplus.general.guard;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the app keeps watch over; a screen takes itself off when it is destroyed, so
 * that none is held after its end.
 */
public class GuardAppManager {
    private static final GuardAppManager instance = new GuardAppManager();
    private final List<Activity> activities = new ArrayList<>();

    public static GuardAppManager getInstance() {
        return instance;
    }

    /**
     * Removing an activity that is not in the list changes nothing.
     */
    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
