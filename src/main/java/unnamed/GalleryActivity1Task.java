package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity$1;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapter that forwards a stored call to GalleryActivity$1.onButtonClick_aroundBody0.
 */
public class GalleryActivity1Task extends AroundClosure {

    public GalleryActivity1Task(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // Argument order in state must be owner, View, JoinPoint, matching the casts.
        GalleryActivity$1.onButtonClick_aroundBody0((GalleryActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
