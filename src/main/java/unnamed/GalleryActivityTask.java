package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.gallery.GalleryActivity;
import org.aspectj.lang.JoinPoint;

/**
 * Adapter that forwards a stored call to GalleryActivity.onLeftNaviBtnClick_aroundBody2.
 */
public class GalleryActivityTask extends awo {

    public GalleryActivityTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object a(Object[] objects) {
        // Argument order in a_5 must be owner, View, JoinPoint, matching the casts.
        Object[] state = this.a_5;
        GalleryActivity.onLeftNaviBtnClick_aroundBody2((GalleryActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
