package unnamed;

/**
 * The click aspect (ClickAspectBinding) under the name some woven files use.
 */
public class ClickAspect extends ClickAspectBinding {

    /**
     * The single instance that woven code reaches through aspectOf.
     */
    private static final ClickAspect INSTANCE_OF_ALIAS = new ClickAspect();

    public static ClickAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
