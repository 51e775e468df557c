package unnamed;

import android.view.View;

/**
 * Listeners of the PhotoView.
 */
public class PhotoViewListeners {

    public interface OnViewTapListener {
        /**
         * Called on a tap on the view, with the tap's x and y.
         */
        void onViewTap(View view, float x, float y);
    }
}
