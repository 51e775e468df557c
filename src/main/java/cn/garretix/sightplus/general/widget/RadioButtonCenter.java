/*
 * Draws an extra drawable centred over a RadioButton after the button's own normal rendering.
 */
package cn.garretix.sightplus.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class RadioButtonCenter extends RadioButton {

    private Drawable buttonDrawable;

    public RadioButtonCenter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        this.buttonDrawable = drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.buttonDrawable != null) {
            // Copying the view's drawable state lets a state-list drawable show its checked or
            // pressed image.
            this.buttonDrawable.setState(getDrawableState());
            // 将图片居中绘制
            this.buttonDrawable.setBounds((getWidth() - this.buttonDrawable.getIntrinsicWidth()) / 2, (getHeight() - this.buttonDrawable.getIntrinsicHeight()) / 2, (getWidth() - this.buttonDrawable.getIntrinsicWidth()) / 2 + this.buttonDrawable.getIntrinsicWidth(), (getHeight() - this.buttonDrawable.getIntrinsicHeight()) / 2 + this.buttonDrawable.getIntrinsicHeight());
            this.buttonDrawable.draw(canvas);
        }
    }
}
