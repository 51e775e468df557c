/*
 * Draws a circular pie progress indicator: a full grey disc with a white wedge on top whose size
 * follows the fraction given to setPercent, which triggers a redraw.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状图
 */

public class PieProgressView extends View{

    private float mPercent = 0;
    private int circleBgColor = 0xff999999;
    private int pointColor = 0xffffffff;

    private RectF oval;
    private Paint paint;

    public PieProgressView(Context context) {
        super(context);
        init();
    }

    public PieProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        oval = new RectF();
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();

        // Using the shorter side keeps the oval a circle anchored at the top-left; a 200x120 view
        // draws a circle 120 pixels across.
        height = width = width != height ? Math.min(width, height) : width;
        paint.setAntiAlias(true);
        paint.setColor(0xff999999);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        oval.left = 0;
        oval.top = 0;
        oval.right = width;
        oval.bottom = height;

        paint.setColor(circleBgColor);
        //以360度的弧角画一个扇形
        canvas.drawArc(oval,0,360,true,paint);

        paint.setColor(pointColor);
        // No clamping is done here; 0.25 gives a 90-degree wedge from 12 o'clock to 3 o'clock, and
        // 1 fills the whole disc.
        float sweepAngle = 360 * mPercent;//占 总圆的百分比
        float startAngle = 270;//0度的位置是在图形的3点钟方向，顺时针旋转，因此270度起始位置是图形的上边

        canvas.drawArc(oval,startAngle,sweepAngle,true,paint);
    }

    /**
     * Takes a fraction where 1 means full, since draw multiplies it by 360.
     */
    public void setPercent(float percent){
        this.mPercent = percent;
        invalidate();
    }
}
