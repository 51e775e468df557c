package unnamed;

/**
 * The safe aspect (SafeAspectBinding) under the name some woven files use.
 */
public class SafeExecutionAspect extends SafeAspectBinding {

    /**
     * Woven code reaches the aspect only through aspectOf.
     */
    private static final SafeExecutionAspect INSTANCE_OF_ALIAS = new SafeExecutionAspect();

    /**
     * Always returns the same instance.
     */
    public static SafeExecutionAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
