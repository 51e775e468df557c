package unnamed;

/**
 * The safe aspect (SafeAspectBinding) under the name some woven files use.
 */
public class SafeInvokeAspect extends SafeAspectBinding {

    /**
     * Woven code reaches the aspect only through aspectOf.
     */
    private static final SafeInvokeAspect INSTANCE_OF_ALIAS = new SafeInvokeAspect();

    /**
     * Always returns the same instance.
     */
    public static SafeInvokeAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
