/*
 * Strokes part of a fixed two-segment path: onDraw measures the path's total length and copies the
 * first percentage of it into segment. AnimatorBuilder wraps an ObjectAnimator that reaches
 * setPercentage and getPercentage through the property name "percentage", so those methods must
 * keep their names for the animation to run.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * Draws a check mark progressively: percentage 0 shows nothing, 1 the whole mark.
 * getPathAnimator() animates the percentage: delay(ms), duration(ms), interpolator, start().
 */
public class PathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused between draws and reset before each one.
     */
    private final Path segment = new Path();
    private float percentage;

    public PathView(Context context) {
        this(context, null);
    }

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Two dp wide, converted to pixels for the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setPathColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setPercentage(float percentage) {
        // Clamped, so interpolators that overshoot stop at the full mark: 1.2 is drawn as 1.
        this.percentage = Math.max(0f, Math.min(1f, percentage));
        invalidate();
    }

    public float getPercentage() {
        return percentage;
    }

    public AnimatorBuilder getPathAnimator() {
        return new AnimatorBuilder(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        Path mark = new Path();
        // The points are fractions of the view size, so the mark scales with it: in a 100x100 view
        // it runs from (15,50) to (40,75) to (85,25).
        mark.moveTo(w * 0.15f, h * 0.5f);
        mark.lineTo(w * 0.4f, h * 0.75f);
        mark.lineTo(w * 0.85f, h * 0.25f);
        PathMeasure measure = new PathMeasure(mark, false);
        float length = 0;
        // Sums the length of every contour. nextContour advances the measure, so setPath below
        // rewinds it to the first contour before the segment is taken.
        do {
            length += measure.getLength();
        } while (measure.nextContour());
        measure.setPath(mark, false);
        segment.reset();
        // Takes the leading length × percentage of the path: in a 100x100 view, percentage 0.5 is
        // about 51.3 of 102.6 px, which ends partway along the long stroke.
        measure.getSegment(0, length * percentage, segment, true);
        canvas.drawPath(segment, paint);
    }

    public static class AnimatorBuilder {
        private final ObjectAnimator animator;

        AnimatorBuilder(PathView view) {
            // Runs from 0 to 1 through the view's percentage setter.
            animator = ObjectAnimator.ofFloat(view, "percentage", 0f, 1f);
        }

        /** Start delay in ms. */
        public AnimatorBuilder delay(int delay) {
            animator.setStartDelay(delay);
            return this;
        }

        /** Duration in ms. */
        public AnimatorBuilder duration(int duration) {
            animator.setDuration(duration);
            return this;
        }

        public AnimatorBuilder interpolator(Interpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public void start() {
            animator.start();
        }
    }
}
