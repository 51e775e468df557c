package unnamed;

/**
 * The click aspect (ClickAspectBinding) under the name some woven files use.
 */
public class AdviceDispatcher extends ClickAspectBinding {

    /**
     * The one shared instance; aspectOf and getInstance both return it.
     */
    private static final AdviceDispatcher INSTANCE_OF_ALIAS = new AdviceDispatcher();

    public static AdviceDispatcher aspectOf() {
        return INSTANCE_OF_ALIAS;
    }

    public static AdviceDispatcher getInstance() {
        return INSTANCE_OF_ALIAS;
    }
}
