/*
 * A gesture listener that passes a fling's vertical velocity to the wheel's scrollBy and returns
 * true to consume the event; the horizontal velocity is ignored.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;

public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView wheelView;

    public WheelFlingListener(LoopView loopView) {
        wheelView = loopView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
