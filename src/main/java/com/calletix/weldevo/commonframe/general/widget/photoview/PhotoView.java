/*
 * An image view that feeds every touch to a GestureDetector. Confirmed single taps go to the tap
 * listener with the touch point. A double tap toggles the view's scale between 1 and 2 around the
 * tapped point. A long press is turned into a regular long click.
 */
package com.calletix.weldevo.commonframe.general.widget.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.PhotoViewListeners;

/**
 * An image view for looking at one picture: a single tap is reported to the OnViewTapListener
 * (the screens close on it), a double tap zooms in to twice the size and back.
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewListeners.OnViewTapListener viewTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The scale toggles: at scale 1 a double tap sets it to 2, and at scale 2 the next
                // one sets it back to 1.
                float scale = getScaleX() > 1f ? 1f : 2f;
                // The pivot is moved to the touch point so that the zoom grows out from the tapped
                // spot.
                setPivotX(e.getX());
                setPivotY(e.getY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Passing the long press on to performLongClick lets any OnLongClickListener set
                // on the view run.
                performLongClick();
            }
        });
    }

    public void setOnViewTapListener(PhotoViewListeners.OnViewTapListener listener) {
        this.viewTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Super only sees the event when the detector returns false.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
