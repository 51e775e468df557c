package unnamed;

/**
 * A tracking session; a tracker starts a new one on each reset.
 */
public class Session {
}
