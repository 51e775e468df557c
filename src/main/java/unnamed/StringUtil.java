package unnamed;

/**
 * String checks that treat null as empty rather than throwing.
 */
public class StringUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
