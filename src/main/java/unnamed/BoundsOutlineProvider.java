package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws nothing and gives its outline from its bounds (kept in bounds);
 * OvalOutlineProvider makes that outline an oval.
 */
class BoundsOutlineProvider extends Drawable {
    /**
     * Holds the bounds the outline is taken from.
     */
    final Rect bounds = new Rect();

    @Override
    public void draw(android.graphics.Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Nothing is ever painted, so the drawable reports itself fully transparent.
        return PixelFormat.TRANSPARENT;
    }
}
