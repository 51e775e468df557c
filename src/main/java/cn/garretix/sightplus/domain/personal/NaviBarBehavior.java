/*
 * Moves a CoordinatorLayout child along with a NestedScrollView. It accepts a nested scroll only
 * when the axes flag equals 2. On each pre-scroll it installs a listener that sets the child's
 * translationY to one fifth of the scroll position.
 */
package cn.garretix.sightplus.domain.personal;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.View;

public class NaviBarBehavior extends CoordinatorLayout.Behavior<View> {

    public NaviBarBehavior() {
    }

    public NaviBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // The comparison is exact equality, so a flag with any other bit set is rejected.
        if (nestedScrollAxes == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, final View child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // Only NestedScrollView targets are handled. The listener is installed again on every
        // pre-scroll, replacing the previous one.
        if (target instanceof NestedScrollView) {
            ((NestedScrollView) target).setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Integer division happens before the value becomes a float, so a scrollY of
                    // 123 gives 24, not 24.6.
                    child.setTranslationY(scrollY / 5);
                }
            });
        }
    }
}
