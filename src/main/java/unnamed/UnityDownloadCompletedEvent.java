package unnamed;

/**
 * An AR scene download ended; success is Unity's "True" or "False".
 */
public class UnityDownloadCompletedEvent {
    public String ieId;
    /**
     * Compare as text: it is a string, not a boolean.
     */
    public String success;

    public UnityDownloadCompletedEvent(String ieId, String success) {
        this.ieId = ieId;
        this.success = success;
    }
}
