// Stand-in for the ScrollableLayout library (com.cpoopc.scrollablelayoutlib.ScrollableLayout), a
// library no registry serves. A vertical layout whose first child is a header: an upward drag first
// scrolls the header away, then the content below scrolls; a downward drag first scrolls the
// content back to its top, then brings the header back. The last child fills the height left
// below the other children once the header is gone.
package com.cpoopc.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ScrollableLayout extends LinearLayout {
    private final int touchSlop;
    private float downX, downY, lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (count < 2 || height == 0) {
            return;
        }
        int fixed = 0;
        for (int i = 1; i < count - 1; i++) {
            fixed += getChildAt(i).getMeasuredHeight();
        }
        View last = getChildAt(count - 1);
        int lastHeight = Math.max(height - fixed, 0);
        last.measure(MeasureSpec.makeMeasureSpec(last.getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(lastHeight, MeasureSpec.EXACTLY));
        int total = getChildAt(0).getMeasuredHeight() + fixed + lastHeight;
        setMeasuredDimension(getMeasuredWidth(), resolveSize(total, heightMeasureSpec));
    }

    private int maxScroll() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                    boolean up = dy < 0;
                    dragging = up ? getScrollY() < maxScroll()
                            : getScrollY() > 0 && !contentCanScrollUp(this, ev.getX(), ev.getY() + getScrollY());
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int target = (int) (getScrollY() + lastY - ev.getY());
                scrollTo(0, Math.max(0, Math.min(target, maxScroll())));
                lastY = ev.getY();
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /** Whether a view under (x, y) (in group's content coordinates) below the header can still scroll up. */
    private static boolean contentCanScrollUp(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && contentCanScrollUp((ViewGroup) child,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }
}
