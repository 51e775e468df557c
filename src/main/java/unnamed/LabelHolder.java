/*
 * Holds one public label field; with no constructor, it starts as null.
 */
package unnamed;

public class LabelHolder {
	public String label;
}
