package unnamed;

/**
 * Download progress of an AR scene, as a percentage string.
 */
public class UnityDownloadProgressEvent {
    public String ieId;
    /**
     * Kept as Unity's string; parse it before doing arithmetic.
     */
    public String progress;

    public UnityDownloadProgressEvent(String ieId, String progress) {
        this.ieId = ieId;
        this.progress = progress;
    }
}
