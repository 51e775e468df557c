/*
 * Holds a single public, mutable exception, set at construction.
 */
package unnamed;

public class ErrorHolder {
	public Exception cause;

	public ErrorHolder(Exception cause) {
		this.cause = cause;
	}
}
