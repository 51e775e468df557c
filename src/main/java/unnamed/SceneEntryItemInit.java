package unnamed;

/**
 * Asks SceneEntryFragment to re-run initData on every page; carries nothing.
 */
public class SceneEntryItemInit {
}
