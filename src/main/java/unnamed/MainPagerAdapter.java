/*
 * Supplies the five main tabs as fragments. The constructor creates all five up front through
 * createFragment, so getItem returns the same instance for a position each time. Each fragment
 * receives its index under the "position" argument key.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.garretix.sightplus.domain.home.UnityFragment;
import cn.garretix.sightplus.domain.specialtab.SpecialFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    /**
     * Index-aligned with the switch in createFragment: 0 found, 1 special, 2 ar, 3 message, 4 me.
     */
    private String[] pageTitles = new String[]{"found","special","ar","message","me"};
    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        fragments = new ArrayList<Fragment>();
        for (int i = 0; i < 5; ++i) {
            fragments.add(createFragment(i));
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    private Fragment createFragment(int position) {
        Fragment fragment = null;
        //创建对应的Fragment
        switch (position){
            case 0 :
                fragment = FoundFragment.newInstance(null,null);
                break;
            case 1 :
                fragment = new SpecialFragment();
                break;
            case 2 :
                fragment = new UnityFragment();
                break ;
            case 3 :
                fragment = new MessageCenterFragment();
                break ;
            case 4:
                fragment = MeFragment.newInstance(null,null);
                break ;
        }
        // The constructor passes only 0 to 4, each of which has a case, so fragment is set before
        // setArguments.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getCount() {
        // Must agree with the constructor's loop bound and the length of pageTitles.
        return 5;
    }
}
