/*
 * Draws a clockwise arc from the top covering percent of the circle, plus a short white tick for
 * each stored pause percent. Each setter stores its value and invalidates, so onDraw repaints.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The record button's progress ring: the arc covers percent (0 to 1) of the circle, and every
 * pause made while recording leaves a small mark at the percent it was made.
 */
public class RingProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<Float> pausePercents = new ArrayList<>();
    private float percent;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(0xFFFF6039);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(stroke);
        markPaint.setColor(0xFFFFFFFF);
    }

    public void setPercent(float percent) {
        // Values outside 0 to 1 are clamped, so the arc never exceeds a full turn.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /** Marks a pause at the given percent. */
    public void setPausePercent(float pausePercent) {
        pausePercents.add(pausePercent);
        invalidate();
    }

    /** Clears the pause marks. */
    public void initPercents() {
        pausePercents.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The oval is inset by half the stroke width so the stroke stays inside the view's bounds.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, -90, 360 * percent, false, ringPaint);
        for (Float mark : pausePercents) {
            // Each mark is a 2-degree arc centred on its percent, drawn after the progress arc so
            // it shows on top. Example: 0.25 gives a start of -90 + 90 - 1 = -1, spanning -1 to 1
            // degrees, which is the three o'clock position.
            canvas.drawArc(oval, -90 + 360 * mark - 1, 2, false, markPaint);
        }
    }
}
