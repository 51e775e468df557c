package unnamed;

/**
 * Posted by MediaManager after an image was saved; carries nothing.
 */
public class ImageSavedEvent {
}
