/*
 * Declares one boolean query that implementers answer to report readiness.
 */
package unnamed;

public interface ReadyCheck {
	boolean isReady();
}
