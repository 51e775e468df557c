/*
 * Holds one public text field; with no constructor, it starts as null.
 */
package unnamed;

public class TextHolder {
	public String text;
}
