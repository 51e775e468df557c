package unnamed;

import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * BaseFragmentPagerAdapter under the names the preview screen uses.
 */
public abstract class FragmentListPagerAdapter<T> extends BaseFragmentPagerAdapter<T> {

    public FragmentListPagerAdapter(FragmentManager fm, List<T> data) {
        super(fm, data);
    }

    /**
     * Removes the page at that position through the base class's removeItem.
     */
    public void removePage(int position) {
        removeItem(position);
    }
}
