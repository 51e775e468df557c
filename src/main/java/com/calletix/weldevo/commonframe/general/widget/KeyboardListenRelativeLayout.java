package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells when the soft keyboard opens or closes, read off its own height:
 * shrinking by more than a quarter of its tallest height means the keyboard is shown.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte KEYBOARD_STATE_INIT = -1;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;

    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private OnKeyboardStateChangedListener listener;
    /**
     * Tallest height seen so far, taken as the height with the keyboard closed.
     */
    private int maxHeight;
    private int state = KEYBOARD_STATE_INIT;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxHeight = Math.max(maxHeight, h);
        // Integer math: with a tallest height of 1600 px, anything under 1200 px counts as the
        // keyboard shown.
        int newState = h < maxHeight * 3 / 4 ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE;
        // The first layout (oldh 0) only records the height. The listener hears only real changes,
        // never the same state twice.
        if (oldh != 0 && newState != state) {
            state = newState;
            if (listener != null) {
                listener.onKeyboardStateChanged(state);
            }
        }
    }
}
