/*
 * Backs a two-tab pager on a user's page. The constructor stores the user's id, name, avatar and
 * bio and builds the tab titles from string resources. getItem builds an ArtsFragment or a
 * FavoritesFragment from those values and records it in a map keyed by position. refreshFragment
 * later looks in that map to make the recorded fragment reload page 1. getCount follows the title
 * array, so the pager stays at two pages.
 */
package unnamed;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import cn.garretix.sightplus.domain.personal.arts.ArtsFragment;
import cn.garretix.sightplus.general.utils.ArLog;

import com.miya.app.R;

public class CenterPagerAdapter extends FragmentPagerAdapter {

    /**
     * Index order matches the positions in getItem (0 arts, 1 favorites), and the array's length
     * is what getCount reports.
     */
    private String tabTitles[];
    private String userId;
    private String userName;
    private String userAvatar;
    private String userBio;
    private final AppBarLayout appBarLayout;
    /**
     * Only getItem fills this map, and put replaces any earlier fragment at the same position;
     * refreshFragment reads it, so a page the pager has not yet created has no entry.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public CenterPagerAdapter(Context context, FragmentManager fm, AppBarLayout appBarLayout, String userId, String userName, String userAvatar, String userBio) {
        super(fm);
        this.appBarLayout = appBarLayout;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userBio = userBio;
        tabTitles = new String[2];
        tabTitles[0] = context.getString(R.string.arts);
        tabTitles[1] = context.getString(R.string.favorites);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 fall through to default and return null; getCount keeps the
        // pager within 0..1.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = new ArtsFragment(userId, userName, userAvatar, userBio);
                fragments.put(position, fragment);
                ArLog.e("CenterPagerAdapter", "0:" + fragments.size());
                break;

            case 1:
                fragment = new FavoritesFragment(userId, userName, userAvatar, userBio);
                fragments.put(position, fragment);
                ArLog.e("CenterPagerAdapter", "1:" + fragments.size());
                break;

            default:
                break;

        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No bounds check, so position must be 0 or 1 or the array access throws.
        return tabTitles[position];
    }

    /**
     * Does nothing when no fragment was recorded for the position. For example, refresh 1 calls
     * loadFavorites(1) on the stored FavoritesFragment. Each cast holds because getItem stores
     * exactly that type at that position.
     */
    public void refreshFragment(int refresh) {
        Fragment fragment = fragments.get(refresh);
        if (fragment != null) {
            switch (refresh) {
                case 0:
                    ((ArtsFragment) fragment).loadPage(1);
                    break;
                case 1:
                    ((FavoritesFragment) fragment).loadFavorites(1);
                    break;
                default:
                    break;
            }
        }

    }
}
