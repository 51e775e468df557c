package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Adapter that forwards a stored call to GalleryActivity.onLeftNaviBtnClick_aroundBody2.
 */
public class GalleryActivityTask extends AroundClosure {

    public GalleryActivityTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        // Argument order in state must be owner, View, JoinPoint, matching the casts.
        GalleryActivity.onLeftNaviBtnClick_aroundBody2((GalleryActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
