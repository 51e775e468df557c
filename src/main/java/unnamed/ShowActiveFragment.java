/*
 * Shows a paged list of user entries for one activity: pages are loaded through ActiveUserLoader
 * and received in onActiveResponse. initView requests page one, builds the adapter chain and
 * installs a scroll listener that asks for the next page when the last row reaches the bottom.
 * Each response appends rows to the card adapter and copies them into showItems, which is posted
 * on the event bus and handed to the detail screen. The scroll listener, pull-to-refresh and the
 * response handler share loadingMore, canScroll and the page counter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.showactive.ActiveResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.widget.WrapContentStaggeredGridLayoutManager;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;

public class ShowActiveFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ShowDetailFragment.OnPagePositionListener, ActiveCallbacks.ActiveResponseListener, ActiveCardAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String argParam1;
    private String argParam2;
    private final String tag = getClass().getSimpleName();
    private View rootView;
    private RecyclerView recyclerView;
    private ActiveCardAdapter showAdapter;
    private ItemWrapperAdapter wrapperAdapter;
    private FooterAdapter headerAdapter;
    private EmptyViewAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private ActiveUserLoader presenter = new ActiveUserLoader(this);
    /**
     * Stays 0 when param1 is absent or not an integer such as "abc", and the loader is then asked
     * for activity "0".
     */
    private int activityId;
    private String type;
    private RelativeLayout failedPage;
    private TextView reloadButton;
    /**
     * Display-model copies of every loaded item across pages, in load order; cleared only when
     * page one arrives.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> showItems = new ArrayList<>();
    private List<ActiveResponse.ResultEntity.ItemsEntity> activeItems;

    /**
     * Read by the layout manager's isVerticalScrollEnabled; false from a pull-to-refresh until its
     * response is handled.
     */
    private boolean canScroll = true;
    /**
     * True while a next-page request is in flight.
     */
    private boolean loadingMore = false;
    /**
     * Number of the last page requested; incremented before each next-page request and reset to 1
     * on refresh.
     */
    private int page = 1;

    public static ShowActiveFragment newInstance(String param1, String param2) {
        ShowActiveFragment fragment = new ShowActiveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        ArLog.e("TAG", " showactivefragment newInstance");
        return fragment;
    }

    public ShowActiveFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
            try {
                activityId = Integer.parseInt(argParam1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            type = argParam2;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_active_show_item, container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Views are looked up on rootView rather than on the view argument, so onCreateView must
        // have inflated it before this runs.
        failedPage = (RelativeLayout) rootView.findViewById(R.id.found_failed_page);
        failedPage.setVisibility(View.GONE);
        reloadButton = (TextView) rootView.findViewById(R.id.found_try_reload);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_show);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_active);
        refreshLayout.setColorSchemeResources(R.color.FF6039);

        presenter.fetchUserShow(activityId + "", type, "1");

        reloadButton.setOnClickListener(this);

        setupLayoutManager();
        disableItemAnimations();
        activeItems = new ArrayList<>();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The layout manager's last attached child stands in for the last visible row; it
                // is null when nothing is laid out.
                View lastVisibleView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                if (lastVisibleView != null) {
                    int lastItemBottom = lastVisibleView.getBottom();
                    int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();

                    // Positions count every row of the wrapped adapter chain, the footer included.
                    // With 11 rows, a last visible position of 10 and loadingMore false, page goes
                    // from 1 to 2. Position 0 never triggers a request.
                    int lastVisibleAdapterPosition = recyclerView.getLayoutManager().getPosition(lastVisibleView);
                    // 滑到底部时加载下一页
                    if (lastItemBottom == recyclerBottom
                            && !loadingMore
                            && lastVisibleAdapterPosition > 0
                            && lastVisibleAdapterPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Page advances once per request; further events wait for the response.
                        loadingMore = true;
                        page++;
                        presenter.fetchUserShow(activityId + "", type, page + "");
                    }
                }

            }
        });
        // Adapters wrap from the inside out: cards, ItemWrapperAdapter, FooterAdapter, then
        // EmptyViewAdapter, which is the one the RecyclerView sees. Data is added only to the
        // innermost card adapter.
        showAdapter = new ActiveCardAdapter(getActivity());
        showAdapter.setOnItemClickListener(this);
        wrapperAdapter = new ItemWrapperAdapter<>(showAdapter);
        headerAdapter = new FooterAdapter<>(wrapperAdapter);
        headerAdapter.setFooterLayout(0);
        adapter = new EmptyViewAdapter<>(headerAdapter);
        adapter.setEmptyLayout(R.layout.empty_view);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * All four durations are set to zero, so appended pages and cleared lists appear without
     * animation; this relies on the RecyclerView having an item animator.
     */
    public void disableItemAnimations() {
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.getItemAnimator().setRemoveDuration(0L);
        recyclerView.getItemAnimator().setAddDuration(0L);
        recyclerView.getItemAnimator().setMoveDuration(0L);
    }

    private void setupLayoutManager() {
        // Vertical scrolling is allowed only while canScroll is true, which lets a refresh freeze
        // the list until its data returns.
        final WrapContentStaggeredGridLayoutManager layoutManager = new WrapContentStaggeredGridLayoutManager(2, 1) {
            @Override
            public boolean isVerticalScrollEnabled() {
                return canScroll;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        switch (rootView.getId()) {
            case R.id.found_try_reload:
                if (this.showAdapter != null) {
                }
                break;
            default:
                break;
        }

        ArLog.d(tag, "current click " + rootView.getId());
    }

    /**
     * Runs after every handled response, empty or not: it stops the refresh spinner, sets the
     * empty state to 0, hides the failure page and re-enables scrolling.
     */
    public void onLoadFinished() {
        refreshLayout.setRefreshing(false);
        adapter.setEmptyState(0);
        failedPage.setVisibility(View.GONE);
        canScroll = true;
    }

    @Override
    public void onActiveResponse(ActiveResponse activeResponse) {

        // Cleared first so the scroll listener can request again, even when this page turns out to
        // be empty.
        loadingMore = false;
        activeItems = activeResponse.getResult().getItems();
        // An empty page adds no rows but still ends the spinner and lets scrolling resume.
        if (activeItems.size() != 0) {
            headerAdapter.setFooterLayout(R.layout.default_loading);
            // Uses the fragment's own counter rather than the response's page, so a refresh or
            // first load replaces the old rows instead of appending to them.
            if (page == 1) {
                showAdapter.clearItems();
                showItems.clear();
            }
            showAdapter.addItems(activeItems);
            copyItems(activeItems);
            onLoadFinished();
            // Removes the loading footer once the current page equals the total; for example,
            // total 3 with current 3 drops it, while current 2 keeps it.
            if (activeResponse.getResult().getTotalPage() == activeResponse.getResult().getCurrentPage()) {
                headerAdapter.setFooterLayout(0);
            }
        } else {
            headerAdapter.setFooterLayout(0);
            onLoadFinished();
        }
    }

    @Override
    public void onRefresh() {
        // The request names page "1" directly; page, canScroll and the footer are then set for
        // when that response is handled.
        presenter.fetchUserShow(activityId + "", type, "1");
        page = 1;
        // Scrolling stays off until the response runs onLoadFinished.
        canScroll = false;
        headerAdapter.setFooterLayout(R.layout.default_loading);

    }

    /**
     * 转网络请求实体为展示列表所需实体
     *
     * @param itemsEntityList
     */
    private void copyItems(List<ActiveResponse.ResultEntity.ItemsEntity> itemsEntityList) {
        // A new entity is created after each add, so every list element is a separate object;
        // reusing one would leave all entries equal to the last item copied.
        ShowListModel.ResultEntity.ItemsEntity itemsEntities = new ShowListModel.ResultEntity.ItemsEntity();
        for (int i = 0; i < itemsEntityList.size(); i++) {
            itemsEntities.setNickName(itemsEntityList.get(i).getNickName());
            itemsEntities.setAvatar(itemsEntityList.get(i).getAvatar());
            itemsEntities.setVideo(itemsEntityList.get(i).getVideo());
            itemsEntities.setPhoto(itemsEntityList.get(i).getPhoto());
            itemsEntities.setVideoWidth(itemsEntityList.get(i).getVideoWidth());
            itemsEntities.setVideoHeight(itemsEntityList.get(i).getVideoHeight());
            itemsEntities.setActivityId(itemsEntityList.get(i).getActivityId());
            itemsEntities.setUserId(itemsEntityList.get(i).getUserId());
            itemsEntities.setCode(itemsEntityList.get(i).getCode());
            itemsEntities.setModelType(itemsEntityList.get(i).getModelType());
            itemsEntities.setShareUrl(itemsEntityList.get(i).getShareUrl());
            itemsEntities.isArNew = itemsEntityList.get(i).isArNew;
            showItems.add(itemsEntities);
            itemsEntities = new ShowListModel.ResultEntity.ItemsEntity();
        }
        // Posts the whole accumulated list on the main event bus, not only the page just copied.
        EventBusHolder.mainBus.post(new ShowListEvent(showItems));
    }

    @Override
    public void onItemClick(int position, String path) {

        // Type "1" hands the path to ShowActiveFragment2, but only when a visible fragment tagged
        // "show_active" is found. Any other type, null included, opens the detail screen with the
        // full list and this fragment as its page listener.
        if (type != null && type.equals("1")) {
            ArLog.e("TAG SAShowFragment", "mType" + type);
            ShowActiveFragment2 showFragmentActive2 = (ShowActiveFragment2) getFragmentManager().findFragmentByTag("show_active");
            if (showFragmentActive2 != null && showFragmentActive2.isVisible()) {
                showFragmentActive2.navigateToMediaPlay(path);
            }
        } else {
            NavigateUtils.navigateToShowDetail(getActivity(), "", position, showItems, this, "");
        }
    }

    @Override
    public void onShowDetailCommentClick(int position) {
        // Keeps the list in step with the detail screen. At the second-to-last item it requests
        // the next page; with 20 items, position 18 moves page from 1 to 2.
        recyclerView.scrollToPosition(position);
        if (position == showItems.size() - 2) {
            page++;
            presenter.fetchUserShow(activityId + "", type, page + "");
        }
    }
}
