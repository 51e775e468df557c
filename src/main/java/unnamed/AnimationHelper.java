/*
 * Starts an endless breathing effect on a view: opacity and both scale axes each swing between 0.6
 * and 1.0 and back, played as one set so the three stay in step.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class AnimationHelper {

    public static void startPulse(View view) {
        // pulse animation: alpha and scale repeat back and forth

        ObjectAnimator alpha = ObjectAnimator
            .ofFloat(view, View.ALPHA, 0.6f, 1.0f);
        alpha.setRepeatMode(ValueAnimator.REVERSE);
        alpha.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X,
            0.6f, 1.0f);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y,
            0.6f, 1.0f);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha, scaleX, scaleY);
        // The duration set on the set is applied to each child, so one leg from 0.6 to 1.0 takes
        // 1000 ms and a full out-and-back cycle 2000 ms; this method never stops the set.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

}
