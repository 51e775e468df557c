package unnamed;

import org.aspectj.runtime.internal.Conversions;

/**
 * org.aspectj.runtime.internal.Conversions under its shrunk name: a(int) boxes, a(Object) unboxes.
 */
public class awp {

    public static Object a(int value) {
        return Conversions.intObject(value);
    }

    /**
     * The inverse of a(int): it gives back the int that a boxed value holds.
     */
    public static int a(Object value) {
        return Conversions.intValue(value);
    }
}
