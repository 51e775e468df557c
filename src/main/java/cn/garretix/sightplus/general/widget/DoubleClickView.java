/*
 * A FrameLayout that runs its own touches through a GestureDetector. A double tap goes to the
 * OnDoubleClickListener, and a confirmed single tap goes to ordinary click handling through
 * performClick.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that reports a double tap on itself to its OnDoubleClickListener (the show page likes
 * the show on it).
 */
public class DoubleClickView extends FrameLayout {

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }

    private OnDoubleClickListener listener;
    private final GestureDetector detector;

    public DoubleClickView(Context context) {
        this(context, null);
    }

    public DoubleClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture at ACTION_DOWN; with false, this view would
                // get no further events of the touch and no tap could be detected.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleClick(DoubleClickView.this);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after the double-tap timeout passes without a second tap, so
                // click listeners run late and never run for a double tap.
                return performClick();
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, so the base View touch handling, including its own
        // click detection, is bypassed.
        return detector.onTouchEvent(event);
    }
}
