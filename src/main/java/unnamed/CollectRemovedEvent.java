package unnamed;

/**
 * Posted by OtherTabFragment after an AR collection was removed; carries nothing.
 */
public class CollectRemovedEvent {
}
