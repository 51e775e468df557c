package unnamed;

/**
 * Unity hands over an invitation number and the name that goes with it.
 */
public class SaveInviteNumberEvent {
    private final String number;
    private final String name;

    public SaveInviteNumberEvent(String number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * The invitation number.
     */
    public String getFirst() {
        return number;
    }

    /**
     * The name that goes with the number.
     */
    public String getSecond() {
        return name;
    }
}
