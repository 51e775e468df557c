/*
 * Puts a page's content view inside this FrameLayout and moves it sideways with setTranslationX
 * while a drag is under way. A drag counts only if it starts within the left edge strip. On the
 * down event, startTracking records the start point and opens a VelocityTracker. Moves past the
 * touch slop switch dragging on, and onInterceptTouchEvent then takes the gesture from the
 * children. On release, onTouchEvent either calls swipeBack or resets the translation to 0.
 * Listeners hear about edge touches, drag state changes, scroll fractions and the final swipe.
 */
package com.calletix.weldevo.commonframe.general.widget.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a page's content: a drag that starts at the left edge moves the content to the right; let
 * go past a third of the width (or flung to the right) the page closes, else it slides back.
 * An activity's page is finished, a fragment's page is closed by its SwipeListener.onSwipeBack.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    /**
     * Release threshold as a fraction of the width; for a width of 1080px the content must be past
     * 324px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int EDGE_SIZE_DP = 20;
    private static final int MIN_FLING_VELOCITY_DP = 400;

    public interface SwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);

        void onSwipeBack();
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final int edgeSize;
    private final int touchSlop;
    private final float minFlingVelocity;
    private Activity activity;
    private Fragment fragment;
    private View contentView;
    private boolean enableGesture = true;
    private boolean edgeTouched;
    private boolean dragging;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel; at density 3.0 the edge strip is 60px.
        edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
        // A speed in pixels per second, matching computeCurrentVelocity(1000); at density 3.0 a
        // fling must beat 1200 px/s.
        minFlingVelocity = MIN_FLING_VELOCITY_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's window content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The theme's window background is read so the moved content can be given one if it has
        // none, which keeps it opaque while it slides.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (decorChild.getBackground() == null && background != 0) {
            decorChild.setBackgroundResource(background);
        }
        // The decor child is removed first because a view can have only one parent. This layout
        // then takes its place as the decor's child.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Wraps a fragment's root view. */
    public void attachToFragment(Fragment fragment, View view) {
        // Only the view is wrapped here. Because fragment is non-null, swipeBack then leaves
        // closing the page to the listeners.
        this.fragment = fragment;
        addView(view);
        contentView = view;
    }

    /** A page hidden after a swipe comes back in place when it is shown again. */
    public void hiddenFragment() {
        if (contentView != null) {
            contentView.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Tracking starts on every down event, so each gesture begins with fresh state
                // whoever handles it.
                startTracking(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (edgeTouched && !dragging) {
                    float dx = ev.getX() - downX;
                    float dy = ev.getY() - downY;
                    // The drag starts only when the rightward move passes the slop and is larger
                    // than the vertical move, so vertical scrolling in children is left alone.
                    if (dx > touchSlop && dx > Math.abs(dy)) {
                        setDragging(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                edgeTouched = false;
                break;
        }
        // Once dragging is true, this layout takes the gesture and further events come to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTracking(ev);
                // A down event outside the edge strip is not claimed, so the rest of that gesture
                // is not delivered here.
                return edgeTouched;
            case MotionEvent.ACTION_MOVE:
                if (!edgeTouched) {
                    return false;
                }
                track(ev);
                if (!dragging && ev.getX() - downX > touchSlop) {
                    setDragging(true);
                }
                if (dragging) {
                    // The offset clamps to the range 0 to the width. For a width of 1080, a move
                    // of 1200 gives 1080 and a fraction of 1.0, and a move of -50 gives 0.
                    float left = Math.max(0, Math.min(ev.getX() - downX, getWidth()));
                    contentView.setTranslationX(left);
                    for (SwipeListener l : listeners) {
                        // The check for a zero width avoids dividing by zero before the first
                        // layout.
                        l.onDragScrolled(getWidth() == 0 ? 0 : left / getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!edgeTouched) {
                    return false;
                }
                track(ev);
                boolean close = false;
                // Only ACTION_UP can close the page; a cancel always slides the content back.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float left = contentView.getTranslationX();
                    close = left > getWidth() * SCROLL_THRESHOLD
                            || velocityTracker.getXVelocity() > minFlingVelocity;
                }
                // State is reset before the page closes or springs back, so the next gesture
                // starts clean.
                endTracking();
                if (close) {
                    swipeBack();
                } else {
                    contentView.setTranslationX(0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startTracking(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        // A touch counts as an edge touch only when it lands within edgeSize pixels of the left
        // side.
        edgeTouched = downX <= edgeSize;
        dragging = false;
        if (edgeTouched) {
            // Any tracker left from an earlier gesture is recycled before a new one is obtained.
            if (velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
            track(ev);
            for (SwipeListener l : listeners) {
                l.onEdgeTouch(EDGE_LEFT);
            }
        }
    }

    private void track(MotionEvent ev) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
    }

    private void endTracking() {
        edgeTouched = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        setDragging(false);
    }

    private void setDragging(boolean drag) {
        if (dragging == drag) {
            return;
        }
        // The early return above means listeners hear only real changes of state.
        dragging = drag;
        if (drag && getParent() != null) {
            // Stops parent views from taking the gesture once a drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        for (SwipeListener l : listeners) {
            l.onDragStateChange(drag ? STATE_DRAGGING : STATE_IDLE);
        }
    }

    private void swipeBack() {
        // The content is pushed fully off to the right before the listeners run.
        contentView.setTranslationX(getWidth());
        for (SwipeListener l : listeners) {
            l.onSwipeBack();
        }
        if (fragment == null && activity != null && !activity.isFinishing()) {
            activity.finish();
            // With no transition, no close animation runs on top of the page that was already slid
            // away.
            activity.overridePendingTransition(0, 0);
        }
    }
}
