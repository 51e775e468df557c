/*
 * Holds a single public, mutable message string, set at construction.
 */
package unnamed;

public class MessageHolder {
	public String message;

	public MessageHolder(String message) {
		this.message = message;
	}
}
