/*
 * Pages over a caller-supplied list of fragments and gives each fragment a stable id, so the pager
 * can tell kept fragments from new ones when the list is replaced. setList drops the ids of
 * fragments that are no longer present and refills the list, and addData assigns fresh ids only to
 * fragments it has not seen before.
 */
package cn.garretix.sightplus.general.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A pager over a list of ready-made fragments.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * Ids come from nextId and are never reused: with A=0 and B=1, replacing the list with [B, C]
     * keeps B=1 and gives C=2.
     */
    private final Map<Fragment, Long> ids = new HashMap<>();
    private long nextId;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<? extends Fragment> list) {
        // Pruning happens before the list is cleared, so fragments that are also in the new list
        // keep their old id.
        ids.keySet().retainAll(list);
        fragments.clear();
        addData(list);
    }

    public void addData(List<? extends Fragment> list) {
        for (Fragment fragment : list) {
            if (!ids.containsKey(fragment)) {
                ids.put(fragment, nextId++);
            }
        }
        fragments.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ids.get(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // Fragments no longer in the list report POSITION_NONE, so the pager drops their pages on
        // notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
