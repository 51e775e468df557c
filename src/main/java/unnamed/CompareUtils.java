package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/** This class provides convenience methods for comparing values and for
 * converting between byte buffers and byte arrays.
 */
public final class CompareUtils
{
    //#########################################################################
    //# Comparisions
    //#########################################################################
    /** Compares two bytes.
     * @param x The first byte.
     * @param y The second byte.
     * @return 0 if equal, -1 if x less than y, 1 eitherwise.
     */
    public static int compareBytes(byte x, byte y)
    {
        // Java bytes are signed, so this orders -128 to 127: (byte)0xFF is -1 and sorts before
        // (byte)0x01.
        return x < y ? -1 : y < x ? 1 : 0;
    }
    
    
    /** Compares two integers.
     * @param x The first integer.
     * @param y The second integer.
     * @return 0 if equal, -1 if x less than y, 1 eitherwise.
     */
    public static int compareInts(int x, int y)
    {
        return x < y ? -1 : y < x ? 1 : 0;
    }

    
    /** Compares two byte arrays.
     * @param x The first byte array.
     * @param y The second byte array.
     * @return 0 if equal, -1 if x less than y, 1 eitherwise.
     */
    public static int compareByteArrays(byte[] x, byte[] y)
    {
        // Length decides first, so a shorter array always sorts before a longer one whatever its
        // contents: {9} comes before {0, 0}.
        int value = compareInts(x.length, y.length); 
        if (value == 0) {
            // Reached only when the lengths match, so y[i] is always in range.
            for (int i = 0; i < x.length; i++) {
                value = compareBytes(x[i], y[i]);
                if (value != 0) return value;
            }
            return 0;
        }
        return value;
    }

    
    /** Compares two comparables.
     * @param x The first comparable object.
     * @param y The second comparable object.
     * @return The result of x.compareTo(y).
     */
    @SuppressWarnings("unchecked")
    public static int compareComparables(Comparable x, Comparable y)
    {
        // Raw call: if x and y are of types that cannot be compared with each other, compareTo
        // throws ClassCastException.
        return x.compareTo(y);
    }

    
    /** Compares two lists.  Lists must contain basic
     * wrapper types, byte arrays, lists, sets or maps.
     * @param x The first list object.
     * @param y The second list object.
     * @return 0 if equal, negative if x less than y, positive eitherwise.
     */
    public static int compareLists(List x, List y)
    {
        // Size decides first, as for byte arrays; elements are compared only when the sizes are
        // equal.
        int value = compareInts(x.size(), y.size()); 
        if (value == 0) {
            for (int i = 0; i < x.size(); i++) {
                // Elements go through the shared ValueComparator, so nested lists, sets, maps and
                // byte arrays are compared recursively.
                value = comparator.compare(x.get(i), y.get(i));
                if (value != 0) return value;
            }
            return 0;
        }
        return value;
    }

    
    /** Compares two sets.  Sets must contain basic
     * wrapper types, byte arrays, lists, sets or maps.
     * @param x The firset set.
     * @param y The second set.
     * @return 0 if equal, negative if x less than y, positive eitherwise.
     */
    public static int compareSets(Set x, Set y)
    {
        int value = compareInts(x.size(), y.size()); 
        if (value == 0) {
            // Both sets are copied into sorted sets using the same comparator, so the result does
            // not depend on either set's own iteration order.
            SortedSet xs = new TreeSet(comparator);
            xs.addAll(x);
            SortedSet ys = new TreeSet(comparator);
            ys.addAll(y);
            Iterator xi = xs.iterator();
            Iterator yi = ys.iterator();
            while (xi.hasNext() && yi.hasNext()) {
                // Both sorted copies are walked in step; the first unequal pair decides the
                // result.
                value = comparator.compare(xi.next(), yi.next());
                if (value != 0) return value;
            }
            return 0;
        }
        return value;
    }

    
    /** Compares two maps.  Maps must have keys and values
     * which are basic wrapper object types, byte arrays,
     * lists, sets or maps.
     * @param x The first map.
     * @param y The second map.
     * @return 0 if equal, negative if x less than y, positive eitherwise.
     */
    public static int compareMaps(Map x, Map y)
    {
        int value = compareInts(x.size(), y.size());
        if (value == 0) {
            // Entries are sorted by key using the shared comparator. Keys are compared first, and
            // values only when the keys are equal.
            SortedMap xs = new TreeMap(comparator);
            xs.putAll(x);
            Iterator xi = xs.entrySet().iterator();
            SortedMap ys = new TreeMap(comparator);
            ys.putAll(y);
            Iterator yi = ys.entrySet().iterator();
            while (xi.hasNext() && yi.hasNext()) {
                Map.Entry xe = (Map.Entry) xi.next();
                Map.Entry ye = (Map.Entry) yi.next();
                value = comparator.compare(xe.getKey(), ye.getKey());
                if (value != 0) return value;
                value = comparator.compare(xe.getValue(), ye.getValue());
                if (value != 0) return value;
            }
            return 0;
        }
        return value;
    }

    
    //##########################################################################
    //# Convenience Methods
    //##########################################################################
    /** This method appends a hex preview to a string builder.
     * @param buffer The buffer to preview.
     * @param builder The string builder to append to.
     */
    public static void appendHexPreview(java.nio.ByteBuffer buffer, StringBuilder builder)
    {
        // Works only on array-backed buffers; array() throws for direct or read-only buffers.
        byte[] buf = buffer.array();
        // Position and limit are relative to the buffer, so arrayOffset is added to turn them into
        // indexes in the backing array.
        final int offset = buffer.arrayOffset();
        final int start = offset + buffer.position();
        final int limit = offset + buffer.limit();

        // At most 128 bytes are shown: with 200 bytes remaining, 128 are printed followed by
        // "...". The buffer's position is not moved.
        final int HEX_PREVIEW_LIMIT = 128;
        int end;
        if (limit - start > HEX_PREVIEW_LIMIT) {
            end = start + HEX_PREVIEW_LIMIT;
        } else {
            end = limit;
        }
        
        for (int i = start; i < end; i++) {
            // Puts a space between bytes, with none before the first.
            if (i > start) builder.append(" ");
            builder.append(toHex(buf[i]));
        }
        if (limit != end) {
            builder.append("...");
        }
    }
    
    
    /** This method converts a byte to a hex string.
     * @param value The byte value.
     * @return The corresponding hex string.
     */
    public static String toHex(byte value)
    {
        // Setting bit 8 forces three hex digits, and substring(1) then drops the leading "1", so
        // the result is always two digits. (byte)0x0A gives 0x10A, "10A", then "0A"; (byte)-1
        // gives 0x1FF, "FF".
        int intValue = (0x00000100 | (0x000000FF & (int)value)) & 0x000001FF;
        String hex = Integer.toHexString(intValue).toUpperCase().substring(1);
        return hex;
    }


    /** This method converts a byte buffer to a byte array.  If
     * the buffer already has a whole array backing, it is
     * simply returned as is.
     * @param buffer The byte buffer to copy.
     * @return The resulting byte array buffer
     */
    public static byte[] toByteArray(java.nio.ByteBuffer buffer)
    {
        // In the whole-array case the caller gets the buffer's own backing array, so writes to it
        // show up in the buffer. Otherwise it gets a new array holding only the remaining bytes.
        if (isWholeArray(buffer)) return buffer.array();
        byte[] array = new byte[buffer.remaining()];
        copyRemaining(buffer, array, 0);
        return array;
    }

    
    /** This method tests if a byte buffer has an array backing
     * the entire reach of the buffer.
     * @return True if there is an array backing, false eitherwise.
     */
    public static boolean isWholeArray(java.nio.ByteBuffer buffer)
    {
        // All four conditions are needed for the backing array to start at index 0 and for the
        // buffer to span position 0 through capacity.
        return buffer.hasArray() && (buffer.position() == 0) &&
            (buffer.arrayOffset() == 0) && (buffer.remaining() == buffer.capacity());
    }


    /** This method copies the remaining bytes of a byte buffer
     * to a byte array at a given offset.
     * @param buffer The byte buffer to copy.
     * @param array The byte array to copy to.
     * @param offset The offset to copy at.
     * @return The number of bytes copied.
     */
    public static int copyRemaining(java.nio.ByteBuffer buffer, byte[] array, int offset)
    {
        // Reads straight from the backing array when there is one, and otherwise through a
        // duplicate. Its position is not advanced. The target array needs room for remaining
        // bytes from offset, or the copy throws.
        int length = buffer.remaining();
        if (buffer.hasArray()) {
            System.arraycopy(buffer.array(), buffer.arrayOffset() + buffer.position(), array, offset, length);
        } else {
            buffer.duplicate().get(array, offset, length);
        }
        return length;
    }


    /** This method ensures that a byte buffer is array backed,
     * returning the buffer in this case, and otherwise wrapping
     * a copy of the remaining buffer in an array and returning it.
     * @param buffer The buffer to test and return.
     * @return The resulting array-backed byte buffer.
     */
    public static java.nio.ByteBuffer ensureArrayBacked(java.nio.ByteBuffer buffer)
    {
        // Null passes through as null. A whole-array buffer is returned itself; any other buffer
        // is replaced by a new buffer over a copy of its remaining bytes.
        return
            buffer == null ? null :
            isWholeArray(buffer) ? buffer :
            java.nio.ByteBuffer.wrap(toByteArray(buffer));
    }


    /** This method copies the remaining bytes in a byte buffer to a new byte buffer.
     * This is handy when one has an indirect buffer and needs a copy which is array
     * backed. This method will leave the position unchanged.
     * @param buffer The byte buffer to copy from, or null.
     * @return A new array-backed byte buffer with the contents copied.
     */
    public static java.nio.ByteBuffer copyBuffer(java.nio.ByteBuffer buffer)
    {
        java.nio.ByteBuffer result;
        if (buffer == null) {
            result = null;
        } else {
            // The new buffer has position 0 and limit equal to the source's remaining count.
            result = java.nio.ByteBuffer.wrap(new byte[buffer.remaining()]);
            if (buffer.hasArray()) {
                // Array-backed path: copies directly, so the source position stays put.
                System.arraycopy(buffer.array(), buffer.arrayOffset() + buffer.position(), result.array(), 0, buffer.remaining());
            } else {
                // get() on a slice advances only the slice, which keeps the source buffer's
                // position unchanged.
                buffer.slice().get(result.array());
            }
        }
        return result;
    }

    
    //##########################################################################
    //# Inner Classes
    //##########################################################################
    /** This class compares general value object.  This can
     * handle null, byte arrays, lists, sets, maps and general
     * comparable objects.
     */
    static class ValueComparator implements Comparator
    {
        /**
         * Private, so the only instance is the shared static comparator.
         */
        private ValueComparator() {}

        @Override
        public int compare(Object x, Object y)
        {
            // Null sorts before any non-null value, and two nulls are equal.
            if (x == null && y == null) return 0;
            if (x == null) return -1;
            if (y == null) return 1;
            // The type is taken from x alone and y is cast to the same type, so mixed kinds, such
            // as a List against a Set, throw ClassCastException.
            if (x instanceof List) {
                return compareLists((List) x, (List) y);
            }
            if (x instanceof Set) {
                return compareSets((Set) x, (Set) y);
            }
            if (x instanceof Map) {
                return compareMaps((Map) x, (Map) y);
            }
            if (x instanceof byte[]) {
                return compareByteArrays((byte[]) x, (byte[]) y);
            }
            return compareComparables((Comparable) x, (Comparable) y);
        }
    }


    //##########################################################################
    //# Data Members
    //##########################################################################
    private static final Comparator comparator = new ValueComparator();
}
