/*
 * Static wrappers that pass each value straight to AspectJ's Conversions. box, boxInt and
 * intObject all wrap an int the same way, and intValue and unboxInt both unwrap one.
 */
package unnamed;

import org.aspectj.runtime.internal.Conversions;

/**
 * org.aspectj.runtime.internal.Conversions under the names the woven files call.
 */
public class ArgBoxer {

    public static Object box(int value) {
        return Conversions.intObject(value);
    }

    public static Object boxInt(int value) {
        return Conversions.intObject(value);
    }

    public static Object intObject(int value) {
        return Conversions.intObject(value);
    }

    public static Object boxBoolean(boolean value) {
        return Conversions.booleanObject(value);
    }

    public static int intValue(Object value) {
        return Conversions.intValue(value);
    }

    public static int unboxInt(Object value) {
        return Conversions.intValue(value);
    }

    public static boolean unboxBoolean(Object value) {
        return Conversions.booleanValue(value);
    }
}
