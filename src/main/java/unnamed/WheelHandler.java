/*
 * A Handler that turns message codes into wheel actions. SmoothScrollTask sends code 1000 after
 * each step and 3000 at the end to the wheel's handler. Any code other than the three listed is
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;

public final class WheelHandler extends Handler {
    final LoopView wheelView;

    public WheelHandler(LoopView loopView) {
        wheelView = loopView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: // redraw while scrolling
                wheelView.invalidate();
                break;

            case 2000: // continue with a fling
                wheelView.smoothScroll(LoopView.ACTION.FLING);
                break;

            case 3000: // scrolling finished
                wheelView.onItemSelected();
                break;
        }
    }
}
