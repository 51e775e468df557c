/*
 * Declares a factory whose create method returns a Product of whatever subtype the caller's type
 * inference asks for.
 */
package unnamed;

public interface Factory {
    <S extends Product> S create();
}
