/*
 * Nests the listener the gallery loader notifies when a deletion finishes. It extends
 * NetworkErrorListener.
 */
package unnamed;

public interface GalleryCallbacks {
    interface Listener extends NetworkErrorListener {
        void onFinished();
    }
}
