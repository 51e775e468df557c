package unnamed;

/** Base of the static helper classes (NavigateUtils); it adds no members of its own. */
public class BaseUtils {
}
