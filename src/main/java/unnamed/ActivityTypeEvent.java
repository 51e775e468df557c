package unnamed;

/**
 * Sets the activity type UnityCallHelper writes into the next recorded video's row.
 */
public class ActivityTypeEvent {
    public String activityType;
}
