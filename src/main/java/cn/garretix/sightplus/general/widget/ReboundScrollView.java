/*
 * Adds an overscroll pull to a ScrollView. When the content is already at its top and dragged
 * down, or at its bottom and dragged up, the first child is translated instead of scrolled. lastY
 * is shared by both touch methods. pulled records that a translation is in progress, so later
 * moves keep adjusting it even after the drag reverses. On release the translation animates back
 * to zero over 300 ms.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be pulled past its top or bottom by half the drag and springs
 * back when let go.
 */
public class ReboundScrollView extends ScrollView {

    private float lastY;
    private boolean pulled;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Recorded here because a child may consume the DOWN, in which case onTouchEvent first
        // sees the gesture at a MOVE.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = content.getTranslationY();
                if (pulled || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    // The content moves half the drag: a 40 px finger move shifts it 20 px.
                    translation += dy / 2;
                    // Keeps a reversed drag from carrying the content past rest into the opposite
                    // side. When the content fits the view, so that it is at both top and bottom,
                    // either direction is allowed.
                    if ((atTop && translation < 0 && !atBottom) || (atBottom && translation > 0 && !atTop)) {
                        translation = 0;
                    }
                    content.setTranslationY(translation);
                    pulled = translation != 0;
                    if (pulled) {
                        // Consuming the MOVE while pulled keeps the ScrollView from scrolling as
                        // well.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled) {
                    content.animate().translationY(0).setDuration(300).start();
                    pulled = false;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
