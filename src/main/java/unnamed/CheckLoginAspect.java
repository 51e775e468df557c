package unnamed;

/**
 * The login check aspect (CheckLoginAspectBinding) under the name some woven files use.
 */
public class CheckLoginAspect extends CheckLoginAspectBinding {

    /**
     * The single instance that woven code reaches through aspectOf.
     */
    private static final CheckLoginAspect INSTANCE_OF_ALIAS = new CheckLoginAspect();

    public static CheckLoginAspect aspectOf() {
        return INSTANCE_OF_ALIAS;
    }
}
