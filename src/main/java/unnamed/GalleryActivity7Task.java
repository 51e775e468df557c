package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity$7;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapter that forwards a stored call to GalleryActivity$7.handleConfirmDelete.
 */
public class GalleryActivity7Task extends AroundClosure {

    public GalleryActivity7Task(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // Argument order in state must be owner, View, JoinPoint, matching the casts.
        GalleryActivity$7.handleConfirmDelete((GalleryActivity$7) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
