/*
 * Precomputes, for each of the 256 byte values, the hex digit of its upper and of its lower
 * nibble, and provides static equality helpers for bytes, ints, longs and objects.
 */
package unnamed;

public final class HexCodec {
    private static final byte[] hexHighChars;
    private static final byte[] hexLowChars;

    public HexCodec() {
        super();
        return;
    }

    // For every byte value, the ASCII hex digit of its upper and of its lower nibble
    static {
        byte[] hexDigits = {48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
        byte[] highChars = new byte[256];
        byte[] lowChars = new byte[256];
        for (int index = 0; index < 256; index++) {
            // Example: index 171 gives 171 >>> 4 = 10 and 171 & 0xf = 11, so entries 10 and 11 of
            // hexDigits are stored for it.
            highChars[index] = hexDigits[index >>> 4];
            lowChars[index] = hexDigits[index & 0xf];
        }
        hexHighChars = highChars;
        hexLowChars = lowChars;
    }

    public static boolean areEqual(byte first, byte second) {
        boolean result;
        if(first == second) {
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    public static boolean areEqual(int first, int second) {
        boolean result;
        if(first == second) {
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    public static boolean areEqual(long first, long second) {
        boolean result;
        if(first == second) {
            result = true;
        }else {
            result = false;
        }

        return result;
    }

    public static boolean areEqual(Object first, Object second) {
        // Calls equals on first, so a null first argument throws NullPointerException.
        return first.equals(second);
    }
}
