package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity$8;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapter that forwards a stored call to GalleryActivity$8.handleCancelClick.
 */
public class GalleryActivity8Task extends AroundClosure {

    public GalleryActivity8Task(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // Argument order in state must be owner, View, JoinPoint, matching the casts.
        GalleryActivity$8.handleCancelClick((GalleryActivity$8) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
