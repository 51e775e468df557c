/*
 * A timer task that drives a LoopView fling. Each run moves totalScrollY by 10 × velocity / 1000,
 * lowers the speed by 20 and posts a message to the view's handler. Once the speed is 20 or less,
 * it cancels the future through the view and posts a different message.
 */
package unnamed;

import cn.garretix.sightplus.general.widget.pickerview.LoopView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {

    float currentVelocity;
    final LoopView loopView;
    final float initialVelocity;

    public FlingTask(LoopView loopview, float velocity) {
        this.loopView = loopview;
        this.initialVelocity = velocity;
        // The max-int value marks "not started"; the first run replaces it with the initial
        // velocity clamped to ±1500.
        currentVelocity = 2147483647.0F;
    }

    public final void run() {
        if (currentVelocity == 2147483647F) {
            if (Math.abs(initialVelocity) > 1500F) {
                if (initialVelocity > 0.0F) {
                    currentVelocity = 1500F;
                } else {
                    currentVelocity = -1500F;
                }
            } else {
                currentVelocity = initialVelocity;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Example: velocity 1500 lowers totalScrollY by 15, and the velocity then drops to 1480.
        int i = (int) (((float) 10 * currentVelocity) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;
        if (!loopView.isLoop) {
            float itemHeight = loopView.lineSpacingMultiplier * loopView.maxTextHeight;
            // When not looping, reaching either end clamps the scroll to the first or last item
            // and sets velocity to ±40. The decay leaves ±20, so the next run stops.
            if (loopView.totalScrollY <= (int) ((float) (-loopView.initPosition) * itemHeight)) {
                currentVelocity = 40F;
                loopView.totalScrollY = (int) ((float) (-loopView.initPosition) * itemHeight);
            } else if (loopView.totalScrollY >= (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * itemHeight)) {
                loopView.totalScrollY = (int) ((float) (loopView.items.size() - 1 - loopView.initPosition) * itemHeight);
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
