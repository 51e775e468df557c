package unnamed;

/**
 * The activity (campaign) the user is in: ShowActiveFragment2 posts its id when it opens and "0"
 * when it closes; UnityCallHelper writes it into the next recorded video's row, and the video is
 * published with it as activityType.
 */
public class ActivityTypeEvent {
    /**
     * "0" means no activity; any other value is an activity id.
     */
    public String activityType;

    public ActivityTypeEvent(String activityType) {
        this.activityType = activityType;
    }
}
