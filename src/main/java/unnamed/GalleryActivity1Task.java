package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity$1;

/**
 * Adapter that forwards a stored call to GalleryActivity$1.onButtonClick.
 */
public class GalleryActivity1Task extends awo {

    public GalleryActivity1Task(Object[] objects) {
        super(objects);
    }

    @Override
    public Object a(Object[] objects) {
        // Argument order in a_5 must be owner, View, awh, matching the casts.
        Object[] state = this.a_5;
        GalleryActivity$1.onButtonClick((GalleryActivity$1) state[0], (View) state[1], (awh) state[2]);
        return null;
    }
}
