/*
 * Shows a user's favorites as a three-column staggered grid and loads them from the server one
 * page at a time. initView builds the grid, wraps FavoritesAdapter in a LoadingFooterAdapter and
 * asks FavoritesPresenter for page 1. Results come back to onSuccess or onFailure, which update
 * favoritesItems, the footer and the status layout. When scrolling stops at the last position, the
 * next page is requested, and loadingMore blocks a second request while one is in flight. Items
 * with a video are also copied into showItems, which feeds the detail pager opened by item clicks
 * and is posted on the event bus after each page.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.gallery.MediaViewActivity;
import cn.garretix.sightplus.domain.personal.PersonCenterActivity;
import cn.garretix.sightplus.domain.personal.favorites.FavoritesResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：个人中心我的收藏
 */
public class FavoritesFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, ShowDetailFragment.OnPagePositionListener, FavoritesAdapter.OnFavoritesItemListener, FavoritesRequests.Callback2 {
    /**
     * Whose favorites to list when the host activity's userType is 2; a null value is sent as an
     * empty uid.
     */
    private String userId;
    private RecyclerView recyclerView;
    /**
     * Host activity, set in onAttach; initView and every request read it, so the fragment must be
     * attached before either runs.
     */
    private PersonCenterActivity activity;
    /**
     * 状态切换布局
     */
    private StatusSwitchLayout statusLayout;
    private ShowDetailFragment detailFragment;
    private String actionType;
    private String extraArg;
    private String extraArgTwo;
    private StaggeredGridLayoutManager layoutManager;
    private FavoritesAdapter adapter;
    private LoadingFooterAdapter<Object> wrapperAdapter;
    /**
     * Reused buffer holding the last visible position of each column; allocated on the first
     * scroll with one slot per span.
     */
    private int[] lastPositions;
    /**
     * Largest entry of lastPositions, the furthest item shown in any column; it is compared with
     * the item count to detect the end of the list.
     */
    private int maxPosition;
    private int totalPage;
    /**
     * Both page fields are overwritten from each successful response, so currentPage holds the
     * last page loaded, not the page most recently requested.
     */
    private int currentPage = 1;
    /**
     * True from a next-page request until onSuccess or onFailure clears it.
     */
    private boolean loadingMore;
    /**
     * Items of the latest response only; it stays null until the first success, and the scroll
     * listener requests no further pages while it is null.
     */
    private List<FavoritesResponse.ResultEntity.ItemsEntity> items;
    /**
     * Accumulated grid data, shared with FavoritesAdapter by reference; page 1 clears it and later
     * pages append to it.
     */
    private List<FavoritesResponse.ResultEntity.ItemsEntity> favoritesItems = new ArrayList<>();
    /**
     * Playable, non-deleted favorites in detail-pager form, rebuilt in step with favoritesItems.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> showItems = new ArrayList<>();
    /**
     * Built with this fragment as its Callback2, so responses arrive in onSuccess and onFailure.
     */
    private FavoritesPresenter presenter = new FavoritesPresenter(this);
    /**
     * 每页加载数量
     */
    private int pageSize = 10;

    /**
     * Leaves userId and the extra arguments null; Android uses this form when it recreates the
     * fragment.
     */
    public FavoritesFragment() {
    }

    /**
     * @param userId       用户id
     * @param actionType   类型
     * @param extraArg     其他参数
     * @param extraArgTwo  其他参数
     */
    @SuppressLint("ValidFragment")
    public FavoritesFragment(String userId, String actionType, String extraArg, String extraArgTwo) {
        // The arguments are kept only in fields, not in a Bundle, so they are lost if the fragment
        // is recreated from saved state; userId then becomes null.
        this.userId = userId;
        this.actionType = actionType;
        this.extraArg = extraArg;
        this.extraArgTwo = extraArgTwo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.center_favorites_list);
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        // Three columns scrolling vertically; the scroll listener sizes lastPositions from this
        // span count.
        layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter(activity, favoritesItems);
        adapter.setOnItemClickListener(this);
        // The grid adapter is wrapped so a footer can show loading or no-more states, and change
        // notifications go to the wrapper.
        wrapperAdapter = new LoadingFooterAdapter<>(activity, adapter);
        recyclerView.setAdapter(wrapperAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        ViewGroup.LayoutParams layoutParams = statusLayout.getLayoutParams();
        // The status area is half the screen height, so the request, empty and failure states fill
        // that area.
        layoutParams.height = DisplayUtils.getScreenHeight((Context) activity) / 2;
        statusLayout.setContentView(recyclerView);
        statusLayout.showRequestLayout();
        // With no connection the failure layout is shown at once, but page 1 is still requested
        // below; isAdded guards the getString call.
        if (!NetWorkUtils.isNetWorkConn(activity) && isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        // Tapping the failure layout retries page 1.
        statusLayout.getFailureLayout().setOnClickListener(retryClickListener);

        loadFavorites(1);
    }

    /**
     * 重新加载的事件监听
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            statusLayout.showRequestLayout();
            loadFavorites(1);
        }
    };

    public void loadFavorites(int page) {
        if(page == 1){
            // A first-page load drops the pager list so new pages are not appended to old data;
            // favoritesItems is cleared only when the response arrives.
            showItems.clear();
        }
        String token = null;
        String uid = null;
        SightPlusApplication application = (SightPlusApplication) activity.getApplication();
        SightPlusApplication.UserInfo user = application.user();
        String language = application.getLanguage();
        // userType 1 queries with the signed-in user's token; userType 2 queries by userId without
        // a token; any other value sends null for both.
        switch (activity.userType) {
            case 1:
                token = user.getToken();
                uid = "";
                break;
            case 2:
                token = "";
                uid = userId == null ? "" : userId;
                break;
            default:
                break;
        }
        presenter.fetchLikedActivities(token, uid, String.valueOf(page), language);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (PersonCenterActivity) activity;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            if (lastPositions == null)
                lastPositions = new int[layoutManager.getSpanCount()];
            // Fills one entry per column; for example, [11, 9, 10] gives a maxPosition of 11.
            layoutManager.findLastVisibleItemPositions(lastPositions);
            maxPosition = findMaxPosition(lastPositions);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            android.support.v7.widget.RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // More pages load only after a first response, while pages remain and no request is in
            // flight.
            if (items != null && currentPage != totalPage && !loadingMore) {
                // Fires when scrolling stops with the last adapter position visible; for example,
                // with 21 items it needs a maxPosition of 20.
                if (visibleItemCount > 0 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE &&
                        maxPosition == totalItemCount - 1) {

                    //loading
                    String token = null;
                    String uid = null;
                    SightPlusApplication application = (SightPlusApplication) activity.getApplication();
                    SightPlusApplication.UserInfo user = application.user();
                    String language = application.getLanguage();
                    switch (activity.userType) {
                        case 1:
                            token = user.getToken();
                            uid = "";
                            break;
                        case 2:
                            token = "";
                            uid = userId == null ? "" : userId;
                            break;
                        default:
                            break;
                    }
                    // Requests currentPage + 1; loadingMore blocks another request until the
                    // response arrives.
                    loadingMore = true;
                    presenter.fetchLikedActivities(token, uid, String.valueOf(currentPage + 1),language);
                    return;
                }
            }
        }
    };

    private int findMaxPosition(int[] lastPositions) {
        // Starts from the first entry and keeps the larger value at each step, so the array must
        // not be empty.
        int max = lastPositions[0];
        for (int value : lastPositions)
            max = value <= max ? max : value;
        return max;
    }

    @Override
    public void onItemClick(View view, int postion, FavoritesResponse.ResultEntity.ItemsEntity model) {
        if(model == null)
        return;
        // Deleted favorites cannot be opened; the click only shows a toast.
        if ("1".equals(model.isDeleted)) {
            baseHelper().showToast(getString(R.string.video_has_been_deleted));
            return;
        }
        // Items with a video open the detail pager, and the others open their photo in
        // MediaViewActivity.
        if (!TextUtils.isEmpty(model.video)) {
            if (showItems != null) {
                int foundPosition = 0;
                ShowListModel.ResultEntity.ItemsEntity found = null;
                // Finds the pager index by activityId. If nothing matches, foundPosition stays 0
                // and the pager opens at its first item. showItems holds only playable items, so
                // its indexes can differ from the grid's.
                for(int i=0; i<showItems.size(); i++){
                    found = showItems.get(i);
                    if(model.activityId.equals(found.getActivityId())){
                        foundPosition = i;
                        break;
                    }
                }
                showDetailFragment(R.id.person_ar_des, ShowDetailFragment.newInstance(model.id, foundPosition,
                        showItems, null, "TYPE_FROM_PERSON_CENTER"));
            }
        } else {
            Intent intent = new Intent(activity, MediaViewActivity.class);
            intent.putExtra("media_path", model.photo);
            intent.putExtra("type", "ACTION_FROM_PERSON_MAIN");
            startActivity(intent);
        }
    }

    /**
     * 显示showDetail
     *
     * @param container 容器id
     * @param df        要显示的详情页
     */
    private void showDetailFragment(int container, ShowDetailFragment df) {
        try {
            // After the first detail page, the previous page is detached and the new one attached
            // in the same transaction. Both paths add to the back stack, so Back closes the page.
            if (detailFragment != null) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .detach(detailFragment).replace(container, df)
                        .attach(df).addToBackStack(null)
                        .commitAllowingStateLoss();
            } else {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(container, df).addToBackStack(null);
                // commitAllowingStateLoss lets the commit run even after state has been saved, but
                // the change may be lost when state is restored.
                ft.commitAllowingStateLoss();
            }
            // Recorded only when no exception was thrown; on an exception the trace is printed and
            // no page is shown.
            detailFragment = df;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowDetailCommentClick(int position) {
        recyclerView.scrollToPosition(position);
        // When the pager reaches the second-to-last item (for example, position 8 of 10), the next
        // page is requested.
        if(position == showItems.size()-2){
            loadFavorites(currentPage+1);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1, which also clears the accumulated lists.
        loadFavorites(1);
    }

    public void onEventMainThread(ShowDetailCloseEvent event) {
    }

    @Override
    public void onSuccess(BaseModel model) {
        // Cleared first, so any response lets scrolling load more again.
        loadingMore = false;
        if(model != null){
            // Assumes this presenter reports only FavoritesResponse models here.
            FavoritesResponse.ResultEntity mcr = ((FavoritesResponse) model).result;
            items = mcr.items != null ? mcr.items : new ArrayList<FavoritesResponse.ResultEntity.ItemsEntity>();
            currentPage = mcr.currentPage;
            totalPage = mcr.totalPage;
            // Page 1 replaces the grid contents, and later pages append.
            if (currentPage == 1) {
                favoritesItems.clear();
            }
            // items falls back to an empty list above, so a response without items adds nothing.
            favoritesItems.addAll(items);
            wrapperAdapter.notifyDataSetChanged();
            // An empty first page shows the empty-state layout, and any items switch the view to
            // the content.
            if (currentPage == 1 && items != null && items.size() == 0 && isAdded()) {
                statusLayout.showNoDataLayout(true, getString(R.string.no_thumb_ar_arts), R.drawable.empty_arts);
            }
            if (items.size() > 0) {
                statusLayout.showContentLayout();
            }

            // For the footer, a last page beyond page 1 shows no-more, a single page hides it, and
            // any other page keeps the loading indicator.
            if (currentPage == totalPage) {
                if(currentPage != 1){
                    wrapperAdapter.setNoMoreVisible(true);
                }else{
                    wrapperAdapter.setNoMoreVisible(false);
                }
            } else {
                wrapperAdapter.setLoadingVisible(true);
            }
            List<ShowListModel.ResultEntity.ItemsEntity> lists = new ArrayList<>();
            ShowListModel.ResultEntity.ItemsEntity data;
            FavoritesResponse.ResultEntity.ItemsEntity item;
            for(int i=0; i<items.size(); i++){
                item = items.get(i);
                // Only items with a video and an isDeleted of exactly "0" reach the pager; the
                // rest appear in the grid only.
                if(item != null && !TextUtils.isEmpty(item.video) && "0".equals(item.isDeleted)){
                    data = new ShowListModel.ResultEntity.ItemsEntity();
                    data.setVideo(item.video);
                    data.setPhoto(item.photo);
                    data.setVideoHeight(item.videoHeight);
                    data.setVideoWidth(item.videoWidth);
                    data.setActivityId(item.activityId);
                    data.setCode(item.code);
                    data.setModelType(item.modelType);
                    data.setShareUrl(item.shareUrl);
                    data.setUuid(item.uuid);
                    data.setNickName(item.nickName);
                    data.setBigAvatar(item.avatar);
                    data.setUserId(item.userId);
                    // Fields the favorites response lacks get fixed values: the AR fields are
                    // empty and the button flag is "0".
                    data.setArKitPaint("");
                    data.setIsArKit("");
                    data.setIsShowButton("0");
                    lists.add(data);
                }
            }
            if (currentPage == 1) {
                showItems.clear();
            }
            showItems.addAll(lists);
            // Listeners receive the whole accumulated list, not just this page.
            EventBusHolder.mainBus.post(new ShowListEvent(showItems));
        }
    }

    @Override
    public void onFailure(BaseModel model) {
        // Reset so that a later scroll can retry.
        loadingMore = false;
        // currentPage changes only on success, so this check sees the last page loaded, not the
        // page that failed.
        if (currentPage == 1 && isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        // Hides the loading footer after a failure.
        wrapperAdapter.setLoadingVisible(false);
        if(items != null){
            items.clear();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArLog.e(TAG, "onDestory");
        // Stops event bus delivery to this fragment once it is destroyed.
        EventBusHolder.mainBus.unregister(this);
    }

}
