package unnamed;

/**
 * A show detail page was hidden or shown again, so its video pauses or resumes.
 */
public class ShowHiddenChangedEvent {
    public Object source;
    /**
     * True when the page was hidden, false when it shows again.
     */
    public boolean hidden;
}
