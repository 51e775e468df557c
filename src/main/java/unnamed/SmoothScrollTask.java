/*
 * A timer task that moves a wheel's totalScrollY toward a target offset in shrinking steps. After
 * each step it asks the handler to redraw. Once the distance is used up, it cancels through
 * cancelFuture and sends the finish message.
 */
package unnamed;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;

import java.util.TimerTask;

public final class SmoothScrollTask extends TimerTask {
    final LoopView wheelView;
    int remainingDistance;
    int step;
    int initialDistance;

    public SmoothScrollTask(LoopView loopView, int initialDistance) {
        wheelView = loopView;
        this.initialDistance = initialDistance;
        // Integer.MAX_VALUE marks that the first run has not yet copied initialDistance.
        remainingDistance = Integer.MAX_VALUE;
        step = 0;
    }

    @Override
    public final void run() {
        if (remainingDistance == Integer.MAX_VALUE) {
            remainingDistance = initialDistance;
        }
        // Each step is a tenth of the remaining distance, truncated, but always at least 1 in
        // magnitude. Example: 25 moves 2, leaving 23, and any distance under 10 moves 1 per run.
        step = (int) (remainingDistance * 0.1f);
        if (step == 0) {
            if (remainingDistance < 0) {
                step = -1;
            } else {
                step = 1;
            }
        }
        if (Math.abs(remainingDistance) <= 0) {
            wheelView.cancelFuture();
            wheelView.handler.sendEmptyMessage(3000);
            return;
        }
        wheelView.totalScrollY = wheelView.totalScrollY + step;

        wheelView.handler.sendEmptyMessage(1000);
        remainingDistance -= step;
    }
}
