package unnamed;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import cn.garretix.sightplus.domain.gallery.ChooseVideoActivity;

/**
 * The around closure of ChooseVideoActivity.onImageSelect: its state is the activity, the view,
 * the path, the boxed position and the join point.
 */
public class ChooseVideoInvoker extends ClickTask {

    public ChooseVideoInvoker(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] runArgs) {
        // The order of args is fixed by the woven call: activity, view, path, boxed position, join
        // point. Any change there must be made here too.
        ChooseVideoActivity.onImageSelectBody((ChooseVideoActivity) args[0], (View) args[1], (String) args[2],
                ArgBoxer.intValue(args[3]), (JoinPoint) args[4]);
        // The body returns nothing, so the closure yields null.
        return null;
    }
}
