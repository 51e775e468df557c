/*
 * Holds one public tag field; with no constructor, it starts as null.
 */
package unnamed;

public class TagHolder {
	public String tag;
}
