/*
 * Holds a single public, mutable enabled flag, set at construction.
 */
package unnamed;

public class BooleanHolder {
	public boolean enabled;

	public BooleanHolder(boolean enabled) {
		this.enabled = enabled;
	}
}
