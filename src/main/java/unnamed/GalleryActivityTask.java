package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity;

/**
 * Adapter that forwards a stored call to GalleryActivity.aroundLeftNaviBtnClick.
 */
public class GalleryActivityTask extends awo {

    public GalleryActivityTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object a(Object[] objects) {
        // Argument order in a_5 must be owner, View, awh, matching the casts.
        Object[] state = this.a_5;
        GalleryActivity.aroundLeftNaviBtnClick((GalleryActivity) state[0], (View) state[1], (awh) state[2]);
        return null;
    }
}
