package cn.garretix.sightplus.general.utils;

/**
 * Holds the alias of the logged-in user that push messages are addressed to.
 */
public class AppControllerApplication {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final AppControllerApplication instance = new AppControllerApplication();
    private String alias;

    public static AppControllerApplication getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier alias; each change is logged through Stats.
     */
    public void addAlias(String alias) {
        this.alias = alias;
        Stats.track("AppController", "push alias " + alias);
    }
}
