package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity$7;
import org.aspectj.lang.JoinPoint;

/**
 * Adapter that forwards a stored call to GalleryActivity$7.handleConfirmDelete.
 */
public class GalleryActivity7Task extends awo {

    public GalleryActivity7Task(Object[] objects) {
        super(objects);
    }

    @Override
    public Object a(Object[] objects) {
        // Argument order in a_5 must be owner, View, JoinPoint, matching the casts.
        Object[] state = this.a_5;
        GalleryActivity$7.handleConfirmDelete((GalleryActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
