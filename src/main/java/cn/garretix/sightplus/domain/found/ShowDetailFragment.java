/*
 * newInstance copies the given shows into the fragment's own list and keeps the start page,
 * listener and type. onCreateView builds a ViewPager whose FragmentStatePagerAdapter creates one
 * ShowDetailItemFragment per show, with this fragment as the DetailCallback of each. The adapter
 * records the primary page, so canResumePlayback lets only the page in view play. The fragment
 * stays on the main event bus only while its view exists.
 */
package cn.garretix.sightplus.domain.found;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBusHolder;
import unnamed.ShowDetailContract;
import unnamed.ShowListEvent;

/**
 * The show detail pager: one ShowDetailItemFragment per show of the list it was opened from,
 * starting at the tapped one. The list behind is told each page shown, so it can load the next
 * page of shows, which come back through ShowListEvent. A page's comment button opens the comment
 * dialog for that show.
 */
public class ShowDetailFragment extends Fragment implements ShowDetailItemFragment.DetailCallback,
        ShowDetailCommentFragment.CommentCallback {

    public interface OnPagePositionListener extends ShowDetailContract.OnPagePositionListener {
    }

    public interface ItemClickListener extends OnPagePositionListener {
    }

    public String fromType;
    /**
     * Starts as the tapped index and is updated on each page change, so a recreated view reopens
     * on the last page shown.
     */
    private int position;
    private List<ShowListModel.ResultEntity.ItemsEntity> items = new ArrayList<>();
    private ShowDetailContract.OnPagePositionListener listener;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    public static ShowDetailFragment newInstance(String id, int position, List<ShowListModel.ResultEntity.ItemsEntity> items,
                                                 ShowDetailContract.OnPagePositionListener listener, String type) {
        ShowDetailFragment fragment = new ShowDetailFragment();
        fragment.position = position;
        // Copies the references into this fragment's own list, so later changes to the caller's
        // list do not reach the pager. A null list makes addAll throw.
        fragment.items.addAll(items);
        fragment.listener = listener;
        fragment.fromType = type;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_detail, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.show_detail_viewpager);
        adapter = new PagerAdapter();
        viewPager.setAdapter(adapter);
        // The adapter is set first so the page exists. Passing false jumps straight to the page,
        // e.g. item 5, without scrolling through pages 0 to 4.
        viewPager.setCurrentItem(position, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                position = page;
                if (listener != null) {
                    // Each selected index is reported through onShowDetailCommentClick. With no
                    // listener set, paging still works but nothing is reported.
                    listener.onShowDetailCommentClick(page);
                }
            }
        });
        // Paired with the unregister in onDestroyView, so ShowListEvents are handled only while
        // the pager exists.
        EventBusHolder.mainBus.register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBusHolder.mainBus.unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(ShowListEvent event) {
        // Only a longer list replaces the current one. With 10 shows held, an event carrying 20 is
        // swapped in, while one carrying 10 or fewer, or null, is ignored. Existing pages keep
        // their shows only if the new list starts with the same ones.
        if (event.items != null && event.items.size() > items.size()) {
            items.clear();
            items.addAll(event.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPlayReady() {
    }

    @Override
    public void onCommentRequested(int position) {
        // The show is taken from the pager's current page, not from the position argument.
        ShowListModel.ResultEntity.ItemsEntity item = items.get(viewPager.getCurrentItem());
        ShowDetailCommentFragment.newInstance(item.getActivityId(), item, item.getUserId(), this)
                .show(getChildFragmentManager(), "show_detail_comment");
    }

    @Override
    public boolean canResumePlayback(Fragment fragment) {
        // Playback may resume only on the page the adapter last made primary, and only while this
        // fragment is visible.
        return isVisible() && adapter.current == fragment;
    }

    private class PagerAdapter extends FragmentStatePagerAdapter {
        Object current;

        PagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            ShowListModel.ResultEntity.ItemsEntity item = items.get(i);
            return ShowDetailItemFragment.newInstance(item.getActivityId(), item, ShowDetailFragment.this);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int i, Object object) {
            super.setPrimaryItem(container, i, object);
            // Updated on every setPrimaryItem call, so it follows swipes. Until the first call it
            // is null, and canResumePlayback returns false.
            current = object;
        }
    }
}
