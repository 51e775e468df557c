package unnamed;

/**
 * Unity finished building an AR scene; state is the message Unity sent with it.
 */
public class UnityBuildCompletedEvent {
    /**
     * Both fields hold Unity's strings as received; neither is parsed.
     */
    public String ieId;
    public String state;

    public UnityBuildCompletedEvent(String ieId, String state) {
        this.ieId = ieId;
        this.state = state;
    }
}
