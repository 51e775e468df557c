package unnamed;

/**
 * Posted by SceneEntryItemFragmet when a scene entry is picked; carries nothing.
 */
public class SceneSelectEvent {
}
