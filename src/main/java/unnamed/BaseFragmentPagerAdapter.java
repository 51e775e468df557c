package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * A pager of one fragment per item of a list the adapter shares with its owner; removing an item
 * removes its page.
 */
public abstract class BaseFragmentPagerAdapter<T> extends FragmentStatePagerAdapter {
    /**
     * The owner's list, not a copy, so removeItem changes it for the owner too.
     */
    private final List<T> data;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<T> data) {
        super(fm);
        this.data = data;
    }

    public abstract Fragment createFragment(T data, int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(data.get(position), position);
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return data == null ? 0 : data.size();
    }

    /** Pages are rebuilt after a removal, so no page keeps a removed item. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void removeItem(int position) {
        data.remove(position);
        // Together with POSITION_NONE, every page is recreated from the list after this.
        notifyDataSetChanged();
    }
}
