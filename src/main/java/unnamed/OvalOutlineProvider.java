/*
 * Outline provider that sets an oval filling the bounds copied from BoundsOutlineProvider.
 */
package unnamed;

import android.graphics.Outline;

class OvalOutlineProvider extends BoundsOutlineProvider {
    @Override
    public void getOutline(Outline outline) {
        copyBounds(bounds);
        outline.setOval(bounds);
    }
}
