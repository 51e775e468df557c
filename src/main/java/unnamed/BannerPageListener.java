/*
 * Keeps a banner's indicator dots in step with its pager. Each onPageScrolled callback repaints
 * every child of the holder's point container: the child whose index equals the reported page gets
 * ar_point_eeeeee and all others get ar_point_select, the same pairing FoundCardAdapter uses when
 * it first builds the dots.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.miya.app.R;

class BannerPageListener implements ViewPager.OnPageChangeListener {

    @SafeAspect
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveIndicator(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    final FoundCardAdapter outer;
    final FoundCardAdapter.BannerViewHolder holder;

    BannerPageListener(FoundCardAdapter outer, FoundCardAdapter.BannerViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    /**
     * Only the integer position picks the dot; the offsets are passed in but not read, so the
     * highlight changes only when the reported page index changes.
     */
    private void moveIndicator(int position, float positionOffset, int positionOffsetPixels) {

        for (int i = 0; i < holder.pointContainer.getChildCount(); i++) {

            View child = holder.pointContainer.getChildAt(i);

            if (i == position ) {


                child.setBackgroundResource(R.drawable.ar_point_eeeeee);
            } else {
                child.setBackgroundResource(R.drawable.ar_point_select);
            }
        }
    }
}
