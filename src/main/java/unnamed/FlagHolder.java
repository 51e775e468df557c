/*
 * Holds a single public, mutable enabled flag, set at construction.
 */
package unnamed;

public class FlagHolder {
    public boolean enabled;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
