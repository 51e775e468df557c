package unnamed;

/**
 * The click aspect (ClickAspectBinding) under the name some woven files use.
 */
public class AspectManager extends ClickAspectBinding {

    /**
     * The single shared instance returned by both aspectOf and getInstance.
     */
    private static final AspectManager INSTANCE_OF_ALIAS = new AspectManager();

    public static AspectManager aspectOf() {
        return INSTANCE_OF_ALIAS;
    }

    public static AspectManager getInstance() {
        return INSTANCE_OF_ALIAS;
    }
}
