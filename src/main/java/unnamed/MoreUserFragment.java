/*
 * Shows a paged list of users matching a search value and search type taken from the fragment
 * arguments, with pull-to-refresh, scroll-triggered paging and a follow toggle on each row.
 * initView wires the list, refresh layout and status layout, then loadUsers asks searchPresenter
 * for a page. The reply arrives in onSearchLoaded or onSearchFailed, which set currentPage,
 * totalPage and pageItems; the scroll listener reads these fields to decide whether to fetch the
 * next page. A follow click records its row in clickedPosition and followButton, and the follow or
 * unfollow callbacks flip that row's followFanStatus. User clicks pass through an AspectJ around
 * advice before openUserProfile opens the profile.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 更多用户卡片界面
 */
public class MoreUserFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, FollowContract.FollowCallback, SearchContract.UnfollowCallback,
        SearchUserListAdapter.UserListListener {
    /**
     * Search text read from the search_value argument in initView; sent with each page request
     * together with searchType.
     */
    private String searchValue;
    /**
     * Rows backing the list. A first-page reply clears them, each later page appends to them, and
     * the follow callbacks index them by clickedPosition.
     */
    private ArrayList<SearchResultBean.SearchBean> users = new ArrayList<>();
    private RecyclerView recyclerView;
    private View followButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SearchUserListAdapter userAdapter;
    private LoadingFooterAdapter<Object> wrappedAdapter;
    private SearchRequestPresenter searchPresenter = new SearchRequestPresenter(this);
    private FollowPresenter followPresenter = new FollowPresenter(this);
    private StatusSwitchLayout statusLayout;
    /**
     * Sent with each request. A page with exactly this many items is taken to mean more may
     * follow, and both the scroll listener and the footer logic check for it.
     */
    private int pageSize = 20;
    //当前页码，用于判断是否需要加载新的数据
    private int currentPage = 1;
    private int searchType;
    /**
     * Items of the latest page reply, or null before any reply; the scroll listener pages on only
     * when this last page was full.
     */
    private ArrayList<SearchResultBean.SearchBean> pageItems;
    /**
     * Row of the latest follow click, read back when the follow or unfollow reply arrives.
     */
    private int clickedPosition;
    /**
     * True from a follow or unfollow request until its reply, during which follow clicks are
     * ignored, so that clickedPosition still names the row that the reply is for.
     */
    private boolean followPending;
    /**
     * Page count from the latest reply. It stays 0 until a reply arrives, so currentPage <
     * totalPage fails and no next-page load can start before then.
     */
    private int totalPage;
    /**
     * Set when a next-page request starts and cleared by either search callback, so repeated idle
     * events send only one request.
     */
    private boolean loadingNextPage;
    /**
     * onScrolled keeps lastVisiblePosition current, and onScrollStateChanged compares it with the
     * item count once scrolling stops.
     */
    private RecyclerView.OnScrollListener loadMoreListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // newState 0 is RecyclerView's idle state. For example, with pageSize 20, currentPage
            // 1 and totalPage 3, a first page of 20 items with the last position visible when
            // scrolling stops requests page 2.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            //上一页已满、滚动停止且最后一项可见时加载下一页
            if (pageItems != null && pageItems.size() == pageSize && visibleItemCount > 0
                    && newState == 0 && !loadingNextPage && currentPage < totalPage
                    && lastVisiblePosition == (totalItemCount - 1)) {
                // currentPage is not advanced here. It changes only when onSearchSuccess reads the
                // page number back from the response, so idle events before that response are
                // ignored while the request is pending.
                loadingNextPage = true;
                loadUsers(currentPage + 1);
            }
        }
    };
    /**
     * Host activity saved in onAttach; used for the application object, the adapters, the layout
     * manager and navigation.
     */
    private Activity activity;
    private String param1;
    private String param2;
    private int lastVisiblePosition;
    /**
     * Static part of the intercepted click, built once by initAspect and combined with each
     * click's arguments in onUserClick.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    
    static{
        initAspect();
    }
    
    //初始化 onItemHeadClick 的切点信息
    private static void initAspect(){
        // Builds a method-execution static part whose signature lists view, bean and int
        // parameters and a void return, in the same order as the arguments onUserClick passes.
        Factory joinPointFactory = new Factory("MoreUserFragment.java", MoreUserFragment.class);
        joinPoint = joinPointFactory.makeSJP(
                "method-execution",
                joinPointFactory.makeMethodSig("1",
                        "onItemHeadClick",
                        "cn.garretix.sightplus.domain.search.MoreUserFragment",
                        "android.view.View:cn.garretix.sightplus.domain.search.SearchResultBean$SearchBean:int",
                        "view:bean:position",
                        "",
                        "void"),
                193);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // param1 and param2 are read only when arguments exist; otherwise they stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_more_user, container, false);
        return wrapContentView(contentView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        baseHelper().setTitle(getString(R.string.user));
        Bundle bundle = getArguments();
        // Without arguments nothing below runs: no views are wired and no page is requested.
        if (bundle != null) {
            searchValue = bundle.getString("search_value");
            searchType = bundle.getInt("search_type");
            recyclerView = (RecyclerView) contentView.findViewById(R.id.fragment_more_user);
            recyclerView.setHasFixedSize(true);
            // 关闭条目动画
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setRemoveDuration(0);
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // userAdapter renders rows from users. wrappedAdapter wraps it and is the adapter set
            // on the list, so change notifications in this class go through wrappedAdapter.
            userAdapter = new SearchUserListAdapter(activity, users);
            userAdapter.setListener(this);
            this.wrappedAdapter = new LoadingFooterAdapter<>(activity, userAdapter);
            recyclerView.addItemDecoration(new SpaceItemDecoration(3));
            recyclerView.setAdapter(wrappedAdapter);
            wrappedAdapter.showLoading();
            recyclerView.addOnScrollListener(loadMoreListener);

            swipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_fresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.FF6039);
            swipeRefreshLayout.setDistanceToTriggerSync(200);
            swipeRefreshLayout.setSize(0);
            swipeRefreshLayout.setOnRefreshListener(this);

            statusLayout = (StatusSwitchLayout) contentView.findViewById(R.id.status_layout);
            statusLayout.setContentView(recyclerView);
            statusLayout.getvFailureReload().setOnClickListener(this);

            // When offline the failure layout is shown, but the first page is still requested
            // below.
            if (!NetworkTypeUtils.isNetworkAvailable(activity)) {
                statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
            }

            // Page 1 request; its reply arrives in onSearchLoaded or onSearchFailed.
            loadUsers(currentPage);
            statusLayout.showRequestLayout();
        }

    }

    /**
     * Requests the given page with the stored query, type and pageSize, using the signed-in user's
     * token and the app language.
     */
    private void loadUsers(int currentPage) {
        if (this.currentPage == 1) {
            wrappedAdapter.showLoading();
        }
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        searchPresenter.requestSearchShow(userInfo.getToken(), this.searchValue,
                ((SightPlusApplication) activity.getApplication()).getLanguage(), currentPage, pageSize, this.searchType);
    }


    /**
     * Ignored while a reply is pending. Without a token the login screen opens and nothing is
     * sent. A click on one's own row sends nothing and leaves the button enabled. Otherwise the
     * button is disabled and a followFanStatus of "0" sends follow, any other value unfollow.
     */
    @Override
    public void onFollowClick(View view, SearchResultBean.SearchBean bean, int position) {
        if (followPending) {
            return;
        }
        // Recorded before the token check, so a click that leads to login still overwrites them.
        this.clickedPosition = position;
        this.followButton = view;
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        String followFanStatus = bean.followFanStatus;
        if (TextUtils.isEmpty(userInfo.getToken())) {
            NavigateUtils.navigateToLogin(activity);
        } else {
            if (!userInfo.getId().equals(bean.userId)) {
                if (followButton != null) {
                    followButton.setEnabled(false);
                }
                followPending = true;
                if ("0".equals(followFanStatus)) {
                    followPresenter.follow(userInfo.getToken(), bean.userId);
                } else {
                    followPresenter.unfollow(userInfo.getToken(), bean.userId);
                }
            }
        }

    }

    /**
     * Wraps the click in an AspectJ join point and passes an ItemHeadClickInvoker to
     * AspectManager.aroundClick; openUserProfile runs only when that closure is run.
     */
    @Override
    public void onUserClick(View view, SearchResultBean.SearchBean bean, int position) {
        try {
            JoinPoint thisJoinPoint = Factory.makeJP(joinPoint, this, this, new Object[]{view, bean, Conversions.intObject(position)});
            AspectManager aspect = AspectManager.aspectOf();
            // The order must match the indices ItemHeadClickInvoker reads, and position is boxed
            // with Conversions.intObject.
            Object[] state = {this, view, bean, Conversions.intObject(position), thisJoinPoint};
            //交给切面处理，最终执行 openUserProfile
            aspect.aroundClick(new ItemHeadClickInvoker(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Rethrows anything from the aspect unchanged, checked exceptions included, without
            // declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Static with an explicit fragment parameter so the closure can call it; position and the join
     * point go unused.
     */
    static final void openUserProfile(MoreUserFragment _this, View view, SearchResultBean.SearchBean bean, int position, JoinPoint thisJoinPoint) {
        NavigateUtils.navigateToOtherPersonMain(_this.activity, bean.userId, bean.nickName, bean.sign, bean.bigAvatar);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1, and onSearchLoaded clears the old rows when page 1
        // arrives.
        currentPage = 1;
        loadUsers(currentPage);
    }

    /**
     * Registered on the failure layout's reload view in initView; reloads from page 1.
     */
    @Override
    public void onClick(View view) {
        currentPage = 1;
        loadUsers(currentPage);
    }

    /**
     * The hot-search, AR and target-status callbacks below are left empty; this class sends only
     * search, follow and unfollow requests.
     */
    @Override
    public void onHotSearchLoaded(BaseModel entry) {

    }

    @Override
    public void onHotSearchFailed(BaseModel entry) {

    }

    @Override
    public void onSearchLoaded(BaseModel entry) {
        // Cleared first so the scroll listener can request again even if the reply holds no user
        // list.
        loadingNextPage = false;
        statusLayout.showContentLayout();
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (entry != null) {
            // Only the userList section of the result map is read; a null entry or a missing
            // section leaves the rows and paging fields unchanged.
            SearchResultBean.SearchOutBean resultBean = ((SearchResultBean) entry).result.get("userList");

            if (resultBean != null) {
                // Page numbers come from the reply, not from the request, so the next scroll check
                // compares against the page actually received.
                currentPage = resultBean.currentPage;
                totalPage = resultBean.totalPage;
                pageItems = resultBean.items;

                // Page 1 replaces the list, whether from a refresh or the first load; an empty
                // page 1 also shows the no-data layout.
                if (currentPage == 1) {
                    users.clear();
                    userAdapter.clearUsers();
                    wrappedAdapter.notifyChanged();
                    if (pageItems == null || pageItems.size() == 0) {
                        if (isAdded()) {
                            statusLayout.showNoDataLayout(getString(R.string.search_none), R.drawable.empty_search);
                        }
                    }
                }
                if (pageItems != null && pageItems.size() > 0) {
                    users.addAll(pageItems);
                    wrappedAdapter.notifyChanged();
                }
                // With totalPage 3, page 3 calls setNoMoreVisible(true), while page 1 of 1 passes
                // false. Otherwise a full page of 20 shows the loading footer and a page of 15
                // hides it. An empty reply with totalPage 0 falls into the else branch and hides
                // it, because pageItems is empty.
                if (currentPage == totalPage) {
                    //已是最后一页：不是第一页时显示没有更多
                    if (currentPage != 1) {
                        wrappedAdapter.setNoMoreVisible(true);
                    } else {
                        wrappedAdapter.setNoMoreVisible(false);
                    }
                } else {
                    if (pageItems != null && pageItems.size() == pageSize) {
                        wrappedAdapter.setLoadingVisible(true);
                    } else {
                        wrappedAdapter.setLoadingVisible(false);
                    }
                }

            }
        }
    }

    @Override
    public void onSearchFailed(BaseModel entry) {
        // Clearing the flag lets a later idle scroll retry the same page.
        loadingNextPage = false;
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // getString needs an attached fragment, hence the isAdded check.
        if (isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
    }

    @Override
    public void onDownNewArLoaded(ARZTCDownNewArEntry entry) {

    }

    @Override
    public void onDownNewArFailed() {

    }

    @Override
    public void onTargetStatusLoaded(CheckTargetStatusEntry entry) {

    }

    @Override
    public void onTargetStatusFailed() {

    }

    /**
     * Flips the recorded row's followFanStatus: "0" becomes "2" and any other value becomes "0".
     * The row is then redrawn through the wrapper. The flip depends on the stored status, not on
     * which request was sent.
     */
    @Override
    public void onUnfollowSuccess(BaseModel baseEntry) {
        // Clearing followPending first lets follow clicks through again.
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        SearchResultBean.SearchBean bean = users.get(clickedPosition);
        if ("0".equals(bean.followFanStatus)) {
            bean.followFanStatus = "2";
        } else {
            bean.followFanStatus = "0";
        }
        wrappedAdapter.notifyInnerItemChanged(clickedPosition);
    }

    @Override
    public void onUnfollowFailed(BaseModel baseEntry) {
        // On failure only the pending flag and the button are restored, and the row's status is
        // left unchanged.
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
    }

    @Override
    public void onFollowSuccess(BaseModel baseEntry) {
        // Same toggle as onUnfollowSuccess, plus a toast when the fragment is attached.
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        if (isAdded()) {
            baseHelper().showToast(getString(R.string.follow_success));
        }
        SearchResultBean.SearchBean bean = users.get(clickedPosition);
        if ("0".equals(bean.followFanStatus)) {
            bean.followFanStatus = "2";
        } else {
            bean.followFanStatus = "0";
        }
        wrappedAdapter.notifyInnerItemChanged(clickedPosition);
    }

    @Override
    public void onFollowFailed(BaseModel baseEntry) {
        // Failure keeps the row's status and shows a toast only when the fragment is attached.
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        if (isAdded()) {
            baseHelper().showToast(getString(R.string.follow_failed));
        }
    }

    /**
     * The generic cast is erased, so thrown is rethrown as is; the RuntimeException return type
     * only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
