package unnamed;

/**
 * The safe aspect (SafeAspectBinding) under the name some woven files use.
 */
public class CatchThrowableAspect extends SafeAspectBinding {

    /**
     * The single instance that woven code reaches through aspectOf.
     */
    private static final CatchThrowableAspect INSTANCE_OF_ALIAS = new CatchThrowableAspect();

    public static CatchThrowableAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
