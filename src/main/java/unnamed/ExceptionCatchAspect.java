package unnamed;

/**
 * The safe aspect (SafeAspectBinding) under the name some woven files use.
 */
public class ExceptionCatchAspect extends SafeAspectBinding {

    /**
     * One shared instance, handed to every woven call site by aspectOf().
     */
    private static final ExceptionCatchAspect INSTANCE_OF_ALIAS = new ExceptionCatchAspect();

    public static ExceptionCatchAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
