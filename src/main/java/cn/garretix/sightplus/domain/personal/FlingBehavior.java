/*
 * Adjusts AppBarLayout flings. It remembers the direction of the last nested pre-scroll and makes
 * the fling velocity's sign agree with it. For an upward fling over a RecyclerView, it estimates
 * the fling distance to decide whether to report the fling as consumed. The estimate is a spline
 * formula built from the scroll friction, the screen density and constants set up in both
 * constructors.
 */
package cn.garretix.sightplus.domain.personal;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import cn.garretix.sightplus.SightPlusApplication;

public final class FlingBehavior extends AppBarLayout.Behavior {

    private float scrollFriction= ViewConfiguration.getScrollFriction();
    private float physicalCoeff;
    private  float splineExponent;
    private boolean scrollingDown = false;



    public FlingBehavior(){
        // ln(0.78)/ln(0.9) ≈ -0.2485/-0.1054 ≈ 2.358; the other constructor computes the same
        // value.
        splineExponent=(float) (Math.log(0.78) / Math.log(0.9));
        initPhysicalCoeff();
    }

    private void initPhysicalCoeff() {
        float screenDensity = 160f*SightPlusApplication.getContext().getResources().getDisplayMetrics().density;
        // Example: a density of 2.0 gives 320 * 386.0878 * 0.84 ≈ 103780. Density is read through
        // SightPlusApplication.getContext(), not through a constructor's context.
        physicalCoeff = screenDensity * 386.0878f * 0.84f;
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        splineExponent=(float) (Math.log(0.78) / Math.log(0.9));
        initPhysicalCoeff();
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {

        // Afterwards the sign follows scrollingDown: positive if the last pre-scroll moved down,
        // negative otherwise. A velocity of zero is left unchanged. Example: velocityY 1200 with
        // scrollingDown false becomes -1200.
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            velocityY = velocityY * -1;//when velocity direction changed
        }
        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView RecyclerView = (RecyclerView) target;
            // True when the estimated distance is shorter than the list's current offset from its
            // top, meaning the fling cannot bring the list back to its start.
            consumed = getSplineFlingDistance((int)velocityY) < RecyclerView.computeVerticalScrollOffset();
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // A dy of 0 also sets this to false, so a pre-scroll with no movement counts as upward.
        scrollingDown = dy > 0;
    }

    /**
     * Estimates the fling distance for the given velocity from the spline deceleration.
     * @param velocity
     * @return
     */
    public double getSplineFlingDistance( int velocity) {
        // The result equals f*c*(0.35*|v|/(f*c))^(e/(e-1)), where f is the friction, c is
        // physicalCoeff and e ≈ 2.358, giving an exponent of about 1.736. Example with f 0.015 and
        // c 103780: f*c ≈ 1557, and v = -3000 gives 1050/1557 ≈ 0.674; raised to 1.736 this is ≈
        // 0.505, for a distance of ≈ 786 px. A velocity of 0 gives log(0) = -infinity and a
        // distance of 0.
        final double l =getSplineDeceleration(velocity);
        final double decelMinusOne =splineExponent - 1.0;
        return scrollFriction *physicalCoeff* Math.exp(splineExponent / decelMinusOne * l);
    }
    private final float INFLEXION = 0.35f;
    private double getSplineDeceleration(final int velocity) {
        return Math.log(INFLEXION *Math.abs(velocity)/( scrollFriction *physicalCoeff));
    }

}
