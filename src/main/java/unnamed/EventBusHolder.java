package unnamed;

import de.greenrobot.event.EventBus;

public class EventBusHolder {
    /**
     * Two separate bus instances; events posted on one never reach subscribers of the other.
     */
    public static EventBus mainBus = new EventBus();
    public static EventBus backgroundBus = new EventBus();
    /** The main bus under the name the login and follow screens post on. */
    public static EventBus bus = mainBus;
}
