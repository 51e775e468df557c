package unnamed;

/**
 * Posted by ShowActiveFragment2 with the id of the activity it shows ("0" when it closes).
 */
public class ActivityIdEvent {
    public String activityId;

    public ActivityIdEvent(String activityId) {
        this.activityId = activityId;
    }
}
