/*
 * Holds a single public, mutable int count, set at construction.
 */
package unnamed;

public class CountHolder {
	public int count;

	public CountHolder(int count) {
		this.count = count;
	}
}
