/*
 * Declares one method that returns a short code value.
 */
package unnamed;

public interface ShortSupplier {
    short getCode();
}
