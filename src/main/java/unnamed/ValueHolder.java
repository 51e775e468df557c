/*
 * Holds one public value field; with no constructor, it starts as null.
 */
package unnamed;

public class ValueHolder {
	public String value;
}
