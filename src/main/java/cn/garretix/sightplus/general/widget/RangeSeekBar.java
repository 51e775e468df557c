/*
 * Keeps the selected range in selectedMin and selectedMax, inside the absolute bounds and with at
 * least minCutTime between them. The setters do the clamping, and touch handling reuses them.
 * Values and screen x map through valueToX and xToValue over the width left after one thumb width
 * at each end. A touch picks the nearer thumb at ACTION_DOWN, drags it while moving and clears it
 * on up or cancel, notifying the listener along the way.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The video trimmer's bar: two thumbs choose a range of milliseconds between the bar's absolute
 * minimum and maximum; the range never gets shorter than the minimum cut time. Moves are reported
 * to the listener with the touch action (down, move while notifyWhileDragging, up) and the thumb.
 */
public class RangeSeekBar extends View {

    public enum Thumb {MIN, MAX}

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long min, long max, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        // Example: with bounds 0 to 10000, minCutTime 3000 and selectedMax 8000, a value of 6000
        // becomes 5000 to keep the 3000 ms gap, and a negative value becomes 0.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minCutTime));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minCutTime));
        invalidate();
    }

    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notify) {
        notifyWhileDragging = notify;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(long value) {
        // Example: a width of 424 with 12 px thumbs leaves 400 px, so a value of 2500 in 0 to
        // 10000 lies at 12 + 0.25 × 400 = 112.
        float usable = getWidth() - 2 * thumbWidth;
        // Equal bounds would divide by zero, so in that case every value is drawn at the left end.
        float fraction = absoluteMax == absoluteMin ? 0 : (value - absoluteMin) / (float) (absoluteMax - absoluteMin);
        return thumbWidth + fraction * usable;
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2 * thumbWidth;
        // Touches past either end clamp to the bounds, and the cast truncates, so values round
        // down toward absoluteMin.
        float fraction = usable <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbWidth) / usable));
        return absoluteMin + (long) (fraction * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Ties go to the MIN thumb, which decides the pick when both thumbs sit at the
                // same x.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax))
                        ? Thumb.MIN : Thumb.MAX;
                notifyChange(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no thumb pressed is not consumed.
                if (pressedThumb == null) {
                    return false;
                }
                if (pressedThumb == Thumb.MIN) {
                    setSelectedMinValue(xToValue(event.getX()));
                } else {
                    setSelectedMaxValue(xToValue(event.getX()));
                }
                if (notifyWhileDragging) {
                    notifyChange(MotionEvent.ACTION_MOVE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    // Cancel is reported as ACTION_UP, so the listener sees one end action per
                    // drag. pressedThumb is cleared only after the report, so the listener still
                    // learns which thumb was let go.
                    notifyChange(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyChange(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        paint.setColor(0x80000000);
        canvas.drawRect(0, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFFFF6039);
        // The thumbs are drawn outside the selected range, the min thumb to the left of its
        // position and the max thumb to the right of its position, so the range between them stays
        // uncovered while the shading dims what lies outside it.
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
    }
}
