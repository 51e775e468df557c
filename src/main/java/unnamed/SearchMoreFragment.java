/*
 * Shows one paged list of search results for a keyword and a type taken from the fragment
 * arguments, in a two-column staggered grid wrapped by a loading-footer adapter. initView builds
 * the views and requests page 1. The presenter then calls onSearchLoaded or onSearchFailed, which
 * switch the status layout, store the page number the server returned and append the items. The
 * scroll listener asks for the next page when scrolling stops on the last item and the previous
 * page came back full; pull-to-refresh and the reload button restart from page 1. For type 2, each
 * result is also copied into a show list that feeds the detail screen and is posted on the event
 * bus.
 */
package unnamed;

import android.app.Activity;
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
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class SearchMoreFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, ShowDetailFragment.ItemClickListener, SearchContract.UnfollowCallback,
    SearchUserAdapter.UserItemListener {

    private Activity activity;

    private StatusSwitchLayout statusLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    public boolean loadingMore;
    /**
     * Set when the scroll listener requests the next page and cleared by either search callback,
     * so further idle scroll events cannot request again while a page is pending.
     */
    private boolean loadingNextPage;

    private String searchValue;
    /**
     * currentPage holds the page number last reported by the server, not the last one requested.
     * pageSize is sent as the row count, and a page of exactly this size is the signal that more
     * may follow.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * 1 reads the arList entry of the response and 2 reads the showList entry; any other value
     * leaves onSearchLoaded with no result.
     */
    private int searchType;

    private SearchUserAdapter resultAdapter;
    /**
     * Passed to resultAdapter at construction and changed only here, with adapterWrapper notified
     * after each change.
     */
    private ArrayList<SearchResultBean.SearchBean> searchResults = new ArrayList<>();
    /**
     * Items of the most recent page only. A size equal to pageSize is what lets the scroll
     * listener ask for another page.
     */
    private ArrayList<SearchResultBean.SearchBean> pageItems;
    private LoadingFooterAdapter<Object> adapterWrapper;

    /**
     * Created with this fragment as its callback, so parsed responses come back to the on...Loaded
     * and on...Failed methods below.
     */
    private SearchRequestPresenter presenter = new SearchRequestPresenter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_more_search, container, false);
        return wrapContentView(rootView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapters, for navigation and for the application lookup in loadData, which
        // all need the host activity.
        this.activity = activity;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        baseHelper().setTitle(getString(R.string.see_total_search));
        Bundle bundle = getArguments();
        // Arguments are required: returning here skips all view setup and the first load.
        if (bundle == null) return;
        searchValue = bundle.getString("search_value");
        searchType = bundle.getInt("search_type");

        recyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_more_search);
        recyclerView.setHasFixedSize(true);
        // Zero durations turn off change, remove, add and move animations, so cleared lists and
        // appended pages redraw at once.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        // Two vertical spans. The scroll listener sizes its position array from this span count.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        resultAdapter = new SearchUserAdapter(activity, searchResults, searchValue, searchType);
        resultAdapter.setOnItemClickListener(this);
        // The wrapper puts a footer with a loading or no-more state around the result adapter. It
        // is the adapter the RecyclerView sees, so change notifications go through it.
        adapterWrapper = new LoadingFooterAdapter<>(activity, resultAdapter);
        recyclerView.setAdapter(adapterWrapper);
        adapterWrapper.showLoading();
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_fresh);
        refreshLayout.setColorSchemeResources(R.color.FF6039);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);

        statusLayout = (StatusSwitchLayout) rootView.findViewById(R.id.status_layout);
        statusLayout.setContentView(recyclerView);
        statusLayout.getvFailureReload().setOnClickListener(this);

        if (!NetworkTypeUtils.isNetworkAvailable(activity)) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }

        // The first request goes out before the request layout is shown; the search callbacks
        // later switch statusLayout to content, no-data or failure.
        loadData(currentPage);
        statusLayout.showRequestLayout();
    }

    /**
     * The parameter shadows the field, so a page number passed here is not stored until the
     * response sets currentPage. Page 1 resets the footer.
     */
    private void loadData(int currentPage) {
        // Page 1 puts the footer back into its loading state, because an earlier short page may
        // have switched it to no-more.
        if (currentPage == 1) {
            adapterWrapper.showLoading();
        }

        // The token comes from the application's current user and the language from the
        // application, and both are read again on every call.
        SightPlusApplication application = ((SightPlusApplication) activity.getApplication());
        SightPlusApplication.UserInfo user = application.user();
        presenter.requestSearchShow(user.getToken(), searchValue, application.getLanguage(),
            currentPage, pageSize, searchType);
    }

    /**
     * onScrolled tracks the furthest visible position across both columns, and
     * onScrollStateChanged uses that position once scrolling stops to decide whether to fetch the
     * next page.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        int lastColumnPosition;
        int[] staggeredPositions;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // Allocated once, sized to the span count (2 here), and reused on every later scroll
            // event.
            if (staggeredPositions == null) {
                staggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(staggeredPositions);
            // Each column reports its own last visible position, and the largest one is the bottom
            // of the grid: columns ending at 17 and 18 give 18.
            lastColumnPosition = findMaxPosition(staggeredPositions);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // totalItemCount holds the number of attached child views, and lastVisibleItemPosition
            // holds the item count of the adapter set on the RecyclerView.
            int totalItemCount = layoutManager.getChildCount();
            int lastVisibleItemPosition = layoutManager.getItemCount();

            // A next page is requested only if the last page was full, no request is pending,
            // views are attached, scrolling has stopped and the furthest visible position is the
            // final item. For example, with 21 items in the adapter, position 20 must be visible.
            if (pageItems != null && pageItems.size() == pageSize) {
                if (!loadingNextPage && totalItemCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastColumnPosition == lastVisibleItemPosition - 1) {
                    // The flag is set before loadData, so further idle events are ignored until a
                    // callback clears it.
                    loadingNextPage = true;
                    loadData(currentPage + 1);
                }
            }
        }
    };

    /**
     * 查找最大位置
     */
    private int findMaxPosition(int[] into) {
        // Starts from the first entry and keeps the largest. The array must not be empty; the span
        // count of 2 ensures that here.
        int last = into[0];
        for (int value : into) {
            if (value > last) {
                last = value;
            }
        }
        return last;
    }

    @Override
    public void onRefresh() {
        // Requests page 1. The list is emptied in onSearchLoaded once the server answers with page
        // 1.
        currentPage = 1;
        loadData(currentPage);
    }

    @Override
    public void onClick(View v) {
        // Within this class, only the failure layout's reload button registers this listener, so a
        // click restarts the search from page 1.
        currentPage = 1;
        loadData(currentPage);
    }

    /**
     * 搜索条目点击事件
     */
    @Override
    public void onCardClick(SearchResultBean.SearchBean bean, int position) {
        // Only type 2 results open the detail screen. For that type, showItems is filled in the
        // same order as searchResults, so the tapped position indexes both lists.
        if (2 == searchType) {//点击节目时
            NavigateUtils.navigateToShowDetail(getActivity(), "", position, showItems, this, "type_from_search_inner_more");
        }
    }

    // the click body runs through ClickAspect's around advice
    @Override
    public void onHeadClick(View view, SearchResultBean.SearchBean bean, int position) {
        try {
            // The join point carries the view, the bean and the boxed position. The same values,
            // plus the join point, go into the closure state in the order HeadClickInvocation
            // reads them.
            JoinPoint joinPoint = Factory.makeJP(onItemHeadClickStaticPart, this, this,
                new Object[]{view, bean, Conversions.intObject(position)});
            ClickAspect aspect = ClickAspect.aspectOf();
            Object[] state = {this, view, bean, Conversions.intObject(position), joinPoint};
            // The advice receives the closure, and handleHeadClick runs only if the advice
            // proceeds through it.
            aspect.aroundClick(new HeadClickInvocation(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // rethrow passes the original throwable on, checked or not, without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Show-model copies of the type 2 results, kept parallel to searchResults and handed to the
     * detail screen and the event bus.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> showItems = new ArrayList<>();

    /**
     * Static, so the closure can call it with the fragment passed in. A userId of "0" shows a
     * no-profile toast; any other value, null included, opens that user's main page.
     */
    static final void handleHeadClick(SearchMoreFragment searchMoreFragment, View view, SearchResultBean.SearchBean bean, int position, JoinPoint joinPoint) {
        if ("0".equals(bean.userId)) {
            searchMoreFragment.baseHelper().showToast(searchMoreFragment.getString(R.string.he_has_no_profile));
        } else {
            NavigateUtils.navigateToOtherPersonMain(searchMoreFragment.activity, "" + bean.userId, bean.userName, "", bean.bigAvatar);
        }
    }

    /**
     * Join point metadata created once when the class loads and passed to Factory.makeJP on each
     * head click.
     */
    private static JoinPoint.StaticPart onItemHeadClickStaticPart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SearchMoreFragment.java", SearchMoreFragment.class);
        onItemHeadClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemHeadClick", "cn.garretix.sightplus.domain.search.SearchMoreFragment", "android.view.View:cn.garretix.sightplus.domain.search.SearchResultBean$SearchBean:int", "view:bean:position", "", "void"), 185);
    }

    /*************************************
     ** 获取热门搜索回调
     **************************************/
    @Override
    public void onHotSearchLoaded(BaseModel baseModel) {
    }

    @Override
    public void onHotSearchFailed(BaseModel baseModel) {

    }

    /*************************************
     ** 获取搜索结果回调
     **************************************/
    @Override
    public void onSearchLoaded(BaseModel baseModel) {
        // Pending and refresh state are cleared before the null check, so even a null model stops
        // the spinner and unblocks paging.
        loadingNextPage = false;
        statusLayout.showContentLayout();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (baseModel == null) return;

        // The result map is keyed by list name, and only the entry matching searchType is read.
        HashMap<String, SearchResultBean.SearchOutBean> resultBeanHashMap = ((SearchResultBean) baseModel).result;
        SearchResultBean.SearchOutBean searchOut = null;
        if (1 == searchType) {
            searchOut = resultBeanHashMap.get("arList");
        } else if (2 == searchType) {
            searchOut = resultBeanHashMap.get("showList");//节目
        }

        if (searchOut == null) return;

        // The server's page number replaces currentPage, so the next request continues from the
        // page actually returned.
        currentPage = searchOut.currentPage;
        pageItems = searchOut.items;

        // Page 1 means a fresh search or a refresh: the list, the adapter data and the show list
        // are emptied before the new items are added, and an empty first page shows the no-data
        // layout. isAdded guards getString.
        if (currentPage == 1) {
            searchResults.clear();
            resultAdapter.clearData();
            showItems.clear();
            adapterWrapper.notifyDataChanged();

            if ((pageItems == null || pageItems.size() == 0) && isAdded()) {
                statusLayout.showNoDataLayout(getString(R.string.search_none), R.drawable.empty_search);
            }
        }

        if (pageItems == null || pageItems.size() <= 0) return;

        searchResults.addAll(pageItems);
        adapterWrapper.notifyDataChanged();
        // A short page, such as 7 items of 10, marks the end: the footer switches to no-more, and
        // the scroll listener's full-page check stops further requests.
        if (pageItems.size() != pageSize) {
            adapterWrapper.showNoMore();
        }

        if (2 == searchType) {//查询节目时,保存节目列表
            // Each search bean is copied field by field into a show item, so the detail screen
            // gets the same media, ids and flags. The bean's avatar goes into bigAvatar.
            List<ShowListModel.ResultEntity.ItemsEntity> tempShowItems = new ArrayList<>();
            for (int i = 0; i < pageItems.size(); i++) {
                SearchResultBean.SearchBean selectedBean = pageItems.get(i);
                ShowListModel.ResultEntity.ItemsEntity showItem = new ShowListModel.ResultEntity.ItemsEntity();
                showItem.setNickName(selectedBean.nickName);
                showItem.setBigAvatar(selectedBean.avatar);
                showItem.setVideo(selectedBean.video);
                showItem.setPhoto(selectedBean.photo);
                showItem.setVideoHeight(selectedBean.videoHeight);
                showItem.setVideoWidth(selectedBean.videoWidth);
                showItem.setActivityId(selectedBean.activityId);
                showItem.setId(selectedBean.id);
                showItem.setCode(selectedBean.code);
                showItem.setUserId(selectedBean.userId);
                showItem.setModelType(selectedBean.modelType);
                showItem.setShareUrl(selectedBean.shareUrl);
                showItem.setArKitPaint(selectedBean.arKitPaint);
                showItem.setIsArKit(selectedBean.isArKit);
                showItem.setIsShowButton(selectedBean.isShowButton);
                tempShowItems.add(showItem);
            }
            showItems.addAll(tempShowItems);
            // The whole accumulated list is posted, not just this page, so subscribers receive
            // every show loaded so far.
            EventBusHolder.mainBus.post(new ShowListEvent(showItems));
        }
    }

    @Override
    public void onSearchFailed(BaseModel baseModel) {
        // Clears the pending flag so scrolling can request again. isAdded guards getString once
        // the fragment is detached.
        loadingNextPage = false;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        if (isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
    }

    /*************************************
     ** 获取下载AR内容回调
     **************************************/
    @Override
    public void onDownNewArLoaded(ARZTCDownNewArEntry videoUrl) {

    }

    @Override
    public void onDownNewArFailed() {

    }

    /*************************************
     ** 获取AR内容状态
     **************************************/
    @Override
    public void onTargetStatusLoaded(CheckTargetStatusEntry entry) {

    }

    @Override
    public void onTargetStatusFailed() {

    }

    @Override
    public void onShowDetailCommentClick(int selectedPosition) {
        // Keeps the grid in step with the position selected in the detail screen. Reaching the
        // second-to-last show, such as index 18 of 20, requests the next page.
        recyclerView.scrollToPosition(selectedPosition);
        if (selectedPosition == showItems.size() - 2) {//倒数第二个,加载下一页数据
            loadData(currentPage + 1);
        }
    }

    /**
     * The cast to T is unchecked and erased, so the throwable leaves unchanged. The
     * RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
