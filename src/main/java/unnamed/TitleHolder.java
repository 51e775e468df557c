/*
 * Holds a single public, mutable title, set at construction.
 */
package unnamed;

public class TitleHolder {
	public String title;

	public TitleHolder(String title) {
		this.title = title;
	}
}
