/*
 * Requests pages of featured shows through the presenter and fills the grid from its callbacks:
 * onLoadStart sets loading, and onShowListLoaded or onLoadFailed clear it. pageNumber records
 * which page is in flight, so a page-1 response replaces everything while later pages append.
 * shows mirrors the adapter's cards without the banner rows and is handed to the detail pager,
 * which reports back through onShowDetailCommentClick to fetch more pages. Two triggers request
 * the next page: scrolling near the grid's end and paging near the end of the detail pager.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.push.PushModel;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The discover tab's featured page: a pull-to-refresh, paged two-column grid of shows with a
 * banner row on top (ShowCardAdapter). A card opens the show detail pager over the loaded shows; a banner opens
 * a show, an activity page or a web page.
 */
public class ShowCardFragment extends BaseFragment implements FoundListCallbacks.FoundListView,
        ShowCardAdapter.OnCardActionListener, ShowDetailFragment.OnPagePositionListener, SwipeRefreshLayout.OnRefreshListener {

    private FoundListPresenter presenter = new FoundListPresenter(this);
    private ShowDetailLoader bannerPresenter = new ShowDetailLoader(this);
    private SwipeRefreshLayout swipeRefresh;
    private ShowCardAdapter adapter;
    /**
     * Cards only, in load order. Its indexes are the positions the detail pager uses, unlike
     * adapter positions, which also count banner and header rows.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> shows = new ArrayList<>();
    /**
     * The page most recently requested. It is set before the request so the response handler knows
     * whether to replace or append.
     */
    private int pageNumber = 1;
    /**
     * Set by onLoadStart, not by load, and cleared by either outcome; both next-page triggers
     * check it.
     */
    private boolean loading;

    public static ShowCardFragment newInstance(String param1, String param2) {
        ShowCardFragment fragment = new ShowCardFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached here; the fragment manager adds the returned view to the container.
        return inflater.inflate(R.layout.fragment_show_card, container, false);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_card);
        swipeRefresh.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_card);
        // Two vertical columns. It is final so the scroll listener below can read its span
        // positions.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShowCardAdapter(getActivity());
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passing null makes it allocate a fresh array with one last-visible position per
                // span.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                // Only downward scrolls count. The furthest of the two spans is compared with the
                // item count, which includes banner and header rows: with 20 items, a last visible
                // position of 18 loads the next page.
                if (!loading && dy > 0 && Math.max(last[0], last[last.length - 1]) >= adapter.getItemCount() - 2) {
                    load(pageNumber + 1);
                }
            }
        });
        // The first page is requested as soon as the views are wired.
        load(1);
    }

    private void load(int page) {
        // pageNumber moves before the response arrives; onLoadFailed moves it back.
        pageNumber = page;
        presenter.requestShowList(String.valueOf(page), "", SightPlusApplication.getApplication().user().getToken());
    }

    /** The featured grid shows animated covers only while its tab is in front. */
    public void switchGif(boolean on) {
        // Turning off changes nothing here; turning on rebinds every card.
        if (adapter != null && on) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response clear the grid instead of appending.
        load(1);
    }

    @Override
    public void onLoadStart() {
        loading = true;
    }

    @Override
    public void onShowListLoaded(ShowListModel response) {
        loading = false;
        // Stops the pull spinner whether the load came from a refresh or from paging.
        swipeRefresh.setRefreshing(false);
        if (pageNumber == 1) {
            adapter.clearData();
            shows.clear();
            // The header placeholder goes in only with a non-empty banner list, and after the
            // banners.
            if (response.getResult().bannerList != null && response.getResult().bannerList.size() > 0) {
                adapter.addBanners(response.getResult().bannerList);
                adapter.addHeaderPlaceholder();
            }
        }
        List<ShowListModel.ResultEntity.ItemsEntity> items = response.getResult().getItems();
        // A null item list still lets page-1 banners show, because notifyDataSetChanged runs
        // regardless.
        if (items != null) {
            shows.addAll(items);
            adapter.addItems(items);
            // Posts the whole accumulated list, not just this page.
            EventBusHolder.mainBus.post(new ShowListEvent(shows));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed() {
        loading = false;
        // Rolls back the failed page so the next trigger asks for it again: a failed page 3 leaves
        // pageNumber at 2, and the next trigger loads 3. A failed page 1 leaves the current cards
        // in place.
        if (pageNumber > 1) pageNumber--;
        swipeRefresh.setRefreshing(false);
        // The activity is null once the fragment is detached, so the toast is skipped then.
        if (getActivity() != null) {
            Toaster.showToast(getActivity(), R.string.found_net_wrong);
        }
    }

    @Override
    public void onPushReceived(PushModel model) {
        // Wraps the pushed show in a one-item list built from the push result's fields, then opens
        // the detail pager on it at index 0 with an empty id.
        List<ShowListModel.ResultEntity.ItemsEntity> one = new ArrayList<>();
        ShowListModel.ResultEntity.ItemsEntity item = new ShowListModel.ResultEntity.ItemsEntity();
        item.setNickName(model.getResult().getNickName());
        item.setBigAvatar(model.getResult().getAvatar());
        item.setVideo(model.getResult().getVideo());
        item.setPhoto(model.getResult().getPhoto());
        item.setVideoHeight(model.getResult().getVideoHeight());
        item.setVideoWidth(model.getResult().getVideoWidth());
        one.add(item);
        NavigateUtils.navigateToShowDetail(getActivity(), "", 0, one, this, null);
    }

    @Override
    public void onItemClick(int pos, String featuredId, String ieId, int type) {
        // Adapter positions are offset by banner rows, so the pager index comes from matching
        // featuredId against shows. No match or a null id opens index 0, and with duplicate ids
        // the last match wins.
        int index = 0;
        for (int i = 0; i < shows.size(); i++) {
            if (featuredId != null && featuredId.equals(shows.get(i).getId())) index = i;
        }
        NavigateUtils.navigateToShowDetail(getActivity(), featuredId, index, shows, this, TAG);
    }

    @Override
    public void onBannerClick(ShowListModel.ResultEntity.BannerListEntity banner) {
        // Nothing happens without a banner type.
        if (banner == null || banner.bannerType == null) return;
        // Strings compare by equals. Type 1 fetches the show by id before opening it, 3 opens the
        // activity page by id, 4 opens the banner's url, and any other type is ignored.
        switch (banner.bannerType) {
            case "1":
                bannerPresenter.loadDetail(banner.extra.id);
                break;
            case "3":
                NavigateUtils.navigateToShowActive(getActivity(), banner.extra.id, "");
                break;
            case "4":
                NavigateUtils.navigateToWebViewActivity(getActivity(), banner.extra.url);
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowDetailCommentClick(int position) {
        // The pager reports its position within shows. With 20 shows, reaching position 18 fetches
        // the next page unless one is already loading.
        if (!loading && position >= shows.size() - 2) {
            load(pageNumber + 1);
        }
    }
}
