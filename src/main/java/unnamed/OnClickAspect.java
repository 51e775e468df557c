package unnamed;

/**
 * The click aspect (ClickAspectBinding) under the name some woven files use.
 */
public class OnClickAspect extends ClickAspectBinding {

    /**
     * Woven code reaches the aspect only through aspectOf.
     */
    private static final OnClickAspect INSTANCE_OF_ALIAS = new OnClickAspect();

    /**
     * Always returns the same instance.
     */
    public static OnClickAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
