package unnamed;

/**
 * The network check aspect (CheckNetWorkAspectBinding) under the name some woven files use.
 */
public class CheckNetWorkAspect extends CheckNetWorkAspectBinding {

    private static final CheckNetWorkAspect INSTANCE_OF_ALIAS = new CheckNetWorkAspect();

    public static CheckNetWorkAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }

    /**
     * Returns the same instance as aspectOf, under the other name callers use.
     */
    public static CheckNetWorkAspect getInstance() {
        return INSTANCE_OF_ALIAS;
    }
}
