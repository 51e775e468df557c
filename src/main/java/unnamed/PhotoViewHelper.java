package unnamed;

/**
 * ExpandImageActivity's name for the PhotoView tap listener.
 */
public class PhotoViewHelper {

    /**
     * Adds nothing: any OnTapListener is an OnViewTapListener.
     */
    public interface OnTapListener extends PhotoViewListeners.OnViewTapListener {
    }
}
