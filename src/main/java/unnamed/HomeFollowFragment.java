/*
 * Shows the followed shows in a two-column staggered grid, with pull-to-refresh and paging as the
 * user scrolls. Pages come from FollowListPresenter. onShowListLoaded replaces the items for a
 * first page and appends them otherwise, and it updates the paging state (pageNumber,
 * loadingNextPage, lastPageLoaded, canLoadMore) that the scroll listener, refresh and failure
 * handlers also read and write. A token of length zero counts as logged out, and the failed page
 * then becomes a login prompt. Login changes and detail refreshes arrive on the event bus and
 * reload page 1. Click, banner, push and reload handlers run their bodies inside a wrapper that
 * catches and logs any Throwable.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.WrapContentStaggeredGridLayoutManager;
import cn.garretix.sightplus.push.PushModel;

import com.miya.app.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;

public class HomeFollowFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        ShowDetailFragment.OnPagePositionListener, FoundCardAdapter.FoundItemListener, FollowContract.FollowView {
    // 切面织入用的连接点，在静态初始化中创建
    private static JoinPoint.StaticPart onClickViewPart;
    private static JoinPoint.StaticPart tryReloadPart;
    private static JoinPoint.StaticPart onClickPositionPart;
    private static JoinPoint.StaticPart onBannerClickPart;
    private static JoinPoint.StaticPart navigateToOtherFragmentPart;
    public static String TAG = "HomeFollowFragment";
    private String paramValue1;
    private String paramValue2;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private View rootView;
    private TextView loginButton;
    private RelativeLayout failedPage;
    private TextView tryReloadView;
    private ImageView errorImage;
    private final String logTag = getClass().getSimpleName();
    /**
     * Holds every item loaded so far across pages. Detail navigation and ShowListEvent use this
     * list, while showItems holds only the latest page.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> showItemList;
    /**
     * Created as field initializers, so both presenters exist before onCreate runs.
     */
    private FollowListPresenter presenter = new FollowListPresenter(this);    //获取以关注的数据
    private ShowDetailLoader bannerPresenter = new ShowDetailLoader(this);    //点击banner观看详情
    /**
     * The layout manager's isVerticalScrollEnabled returns this flag, so while it is false the
     * grid cannot scroll vertically. finishRefresh and onLoadFailed set it back to true.
     */
    private boolean canLoadMore = true;       //是否可以加载更多
    /**
     * Set when the scroll listener sends a request and cleared when a page arrives or fails, so
     * repeated scroll events send only one request.
     */
    private boolean loadingNextPage = false;   //滚动触发的下一页请求是否进行中
    /**
     * Recomputed from each response. Once the current page equals the total page count, scroll
     * paging stops.
     */
    private boolean lastPageLoaded = false;    //是否已加载到最后一页
    /**
     * The 1-based page number last requested. It is reset to 1 on attach, detach, refresh and
     * reload, and may briefly be 0 after an out-of-range response.
     */
    private int pageNumber = 1;
    private List<ShowListModel.ResultEntity.ItemsEntity> showItems;
    private FoundCardAdapter itemAdapter;
    private FooterAdapter loadMoreAdapter;
    private ItemWrapperAdapter wrapperAdapter;
    private EmptyViewAdapter emptyViewAdapter;
    private TextView noNetText;
    private LinearLayout loginLayout;
    private ShowListModel showListModel;
    /**
     * Makes sure the page-end report is sent only after a page-start report, so hiding a fragment
     * that was never visible sends nothing.
     */
    private boolean statsStarted = false;

    static {
        // The join point descriptors must exist before any wrapped handler builds a join point
        // from them.
        initJoinPoints();
    }

    /**
     * 该 Fragment 的构造传参
     *
     * @param param1 参数一
     * @param param2 参数二
     */
    public static HomeFollowFragment newInstance(String param1, String param2) {
        HomeFollowFragment fragment = new HomeFollowFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFollowFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramValue1 = getArguments().getString("param1");
            paramValue2 = getArguments().getString("param2");
        }
        // Subscribers are found by the onEventMainThread methods below. This registration is
        // paired with the unregister in onDestroy.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_found_show_item, container, false);
        return rootView;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        failedPage = (RelativeLayout) rootView.findViewById(R.id.found_failed_page);
        failedPage.setVisibility(View.GONE);
        tryReloadView = (TextView) rootView.findViewById(R.id.found_try_reload);
        noNetText = (TextView) rootView.findViewById(R.id.center_no_net);
        errorImage = (ImageView) rootView.findViewById(R.id.error_img);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login_registe);
        loginButton = (TextView) rootView.findViewById(R.id.tv_login_login);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_show);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        itemAdapter = new FoundCardAdapter(getActivity());
        SightPlusApplication.UserInfo user = ((SightPlusApplication) getActivity().getApplication()).user();
        // An empty token means logged out: the failed page shows the login prompt and hides the
        // reload button. The request below is still sent with the empty token.
        if (user.getToken().length() == 0) {
            failedPage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.empty_fan);
            noNetText.setText(R.string.empty_follow);
            tryReloadView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
        // The request goes out before the lists and adapters below are built. onShowListLoaded
        // uses them, so its callback must not arrive before initView finishes.
        presenter.requestFollowList(user.getToken(), "" + pageNumber, "");//请求关注列表数据
        showItems = new ArrayList<>();
        showItemList = new ArrayList<>();
        // The adapters are stacked: cards, then ItemWrapperAdapter, then FooterAdapter, then
        // EmptyViewAdapter, and the outermost one is attached to the grid. A footer layout id of 0
        // means no footer until a page loads.
        wrapperAdapter = new ItemWrapperAdapter(itemAdapter);
        //添加tail数据播放更多
        loadMoreAdapter = new FooterAdapter(wrapperAdapter);
        loadMoreAdapter.setFooterLayoutId(0);

        //emptyview用来初始化时刷新显示
        emptyViewAdapter = new EmptyViewAdapter(loadMoreAdapter);
        emptyViewAdapter.setEmptyLayoutId(R.layout.empty_view);
        recyclerView.setAdapter(emptyViewAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 获取当前RecyclerView显示的最后一个Item的view
                View lastChildView = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                // An empty list has no last child.
                if (lastChildView == null) {
                    return;
                }
                // 获取当前RecyclerView显示最后一个Item的view的下边界
                int lastChildBottom = lastChildView.getBottom();
                // 获取RecyclerView的底部边界
                int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                //通过这个lastChildView得到这个view当前的position值
                int lastPosition = recyclerView.getLayoutManager().getPosition(lastChildView);
                int totalCount = recyclerView.getLayoutManager().getItemCount();
                // 判断lastChildView的bottom值跟recyclerBottom相等
                if (!loadingNextPage && !lastPageLoaded && lastChildBottom == recyclerBottom && lastPosition == totalCount - 1) {
                    loadingNextPage = true;
                    // The page number is incremented before the request; onLoadFailed undoes the
                    // increment if the request fails.
                    pageNumber++;
                    // The token comes from the user object read when the view was built, not from
                    // a fresh lookup.
                    presenter.requestFollowList(user.getToken(), "" + pageNumber, "");//请求关注列表数据
                }
            }
        });
        tryReloadView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        setupLayoutManager();
        swipeRefresh.setColorSchemeResources(R.color.FF6039);
        swipeRefresh.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        // Zero durations stop the grid from animating items when pages are added or cleared.
        disableItemAnimations();
        // After this, card and banner clicks from the card adapter arrive at this fragment.
        itemAdapter.setListener(this);
    }


    /*关闭RecyclerView的条目动画*/
    public void disableItemAnimations() {
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
    }

    private void setupLayoutManager() {
        // Two columns, vertical. Overriding isVerticalScrollEnabled makes scrolling depend on
        // canLoadMore.
        WrapContentStaggeredGridLayoutManager layoutManager =
                new WrapContentStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean isVerticalScrollEnabled() {
                        return canLoadMore;
                    }
                };

        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Runs after a page has added items. It hides the failed page, resets the empty-view state to
     * 0, and re-enables scrolling.
     */
    public void finishRefresh() {

        swipeRefresh.setRefreshing(false);
        emptyViewAdapter.setEmptyState(0);
        failedPage.setVisibility(View.GONE);
        canLoadMore = true;             //可以在刷新结束之后加载更多数据

    }


    @Override
    public void onBannerClick(ShowListModel.ResultEntity.BannerListEntity bannerListEntity) {
        JoinPoint joinPoint = Factory.makeJP(onBannerClickPart, this, this, bannerListEntity);
        // The join point carries the banner as its only argument. The wrapper reads the banner
        // back from the join point, not from the parameter.
        onBannerClickSafely(this, bannerListEntity, joinPoint, ExceptionCatchAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object onBannerClickSafely(HomeFollowFragment fragment,
            ShowListModel.ResultEntity.BannerListEntity bannerListEntity, JoinPoint joinPoint,
            ExceptionCatchAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            onBannerClickBody(fragment, (ShowListModel.ResultEntity.BannerListEntity) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            // Any Throwable from the body is logged with the aspect's tag and swallowed, so the
            // click returns normally.
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getErrorInfo(e));
        }
        return null;
    }

    private static final void onBannerClickBody(HomeFollowFragment fragment,
            ShowListModel.ResultEntity.BannerListEntity bannerListEntity, JoinPoint joinPoint) {
        if (bannerListEntity != null) {
            if (bannerListEntity != null && bannerListEntity.bannerType != null) {
                // Banner type "1" loads the detail by extra.id, "3" opens the active page for
                // extra.id, and "4" opens a web view at extra.url. Any other type does nothing.
                // The handled types assume extra is non-null.
                switch (bannerListEntity.bannerType) {
                    case "1":
                        fragment.bannerPresenter.loadDetail(bannerListEntity.extra.id);
                        break;
                    case "3":
                        NavigateUtils.navigateToShowActive(fragment.baseActivity, bannerListEntity.extra.id, "");
                        break;
                    case "4":
                        NavigateUtils.navigateToWebViewActivity(fragment.baseActivity, bannerListEntity.extra.url);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    @Override
    public void onShowListLoaded(ShowListModel showListModel) {
        // Kept so that a card click can tell whether banners shift positions by one.
        this.showListModel = showListModel;
        loadingNextPage = false;
        // For example, totalPage 3 and currentPage 3 give true, which stops scroll paging;
        // currentPage 2 gives false.
        lastPageLoaded = showListModel.getResult().getTotalPage() == showListModel.getResult().getCurrentPage();
        showItems = showListModel.getResult().getItems();
        swipeRefresh.setRefreshing(false);//取消刷新动画
        // A pageNumber of 1 or less marks a first page (initial load, refresh, reload, or after
        // the reset to 0 below), so old items and banners are cleared first.
        if (pageNumber <= 1) {
            itemAdapter.clearData(); //清空数据
            showItemList.clear();
            emptyViewAdapter.clearEmptyState();     //成功请求数据之后 重置下emptyview
            // An empty first page shows the follow-someone state and changes the reload button's
            // text to to_follow. tryReloadBody compares against that text to decide where the
            // button leads. Returning here skips banners and the footer update.
            if (showItems != null && showItems.size() == 0) {
                loadMoreAdapter.setFooterLayoutId(0);
                failedPage.setVisibility(View.VISIBLE);
                errorImage.setImageResource(R.drawable.empty_fan);
                noNetText.setText(R.string.empty_here);
                tryReloadView.setText(R.string.to_follow);
                tryReloadView.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                return;
            }
        }

        // Banners and a placeholder are added for every page whose result carries banners, not
        // only the first page.
        if (showListModel.getResult().bannerList != null && showListModel.getResult().bannerList.size() > 0) {
            itemAdapter.addBanners(showListModel.getResult().bannerList);
            itemAdapter.addPlaceholder();
        }

        itemAdapter.addItems(showItems);
        showItemList.addAll(showItems);

        // Posts the accumulated list, not just this page, so subscribers see every item loaded so
        // far.
        EventBusHolder.mainBus.post(new ShowListEvent(showItemList));

        // The refresh-done state is applied only if the adapter ends up with items.
        if (itemAdapter.getItemCount() > 0) {
            finishRefresh();
        }


        //重置加载更多
        loadMoreAdapter.setFooterLayoutId(R.layout.default_loading);
        // The footer keeps its loading layout unless this was the last page. If the current page
        // is beyond the total, pageNumber drops to 0: the next scroll then requests page 1, and
        // because lastPageLoaded stays false (3 != 4), that page is treated as a first page.
        if (showListModel.getResult().getTotalPage() == showListModel.getResult().getCurrentPage()) {
            loadMoreAdapter.setFooterLayoutId(0);
        } else if (showListModel.getResult().getTotalPage() < showListModel.getResult().getCurrentPage()) {
            pageNumber = 0;
            loadMoreAdapter.setFooterLayoutId(0);
        }
    }

    @Override
    public void onNoData() {
        // Only clears the in-flight flag, so scroll paging can ask again.
        loadingNextPage = false;
    }

    @Override
    public void onLoadFailed() {
        // A failed later page rolls the counter back so the next scroll asks for the same page
        // again; for example, page 3 fails, pageNumber returns to 2, and the next request is for
        // 3. A failed first page with no items shows the failed page with no footer.
        if (pageNumber > 1)
            pageNumber--;
        else if (pageNumber == 1 && itemAdapter.getItemCount() == 0) {
            loadMoreAdapter.setFooterLayoutId(0);
            failedPage.setVisibility(View.VISIBLE);
        }
        canLoadMore = true;
        loadingNextPage = false;
        swipeRefresh.setRefreshing(false); //取消刷新动画
        // The toast appears only when the fragment is attached and the device reports no network
        // connection.
        if (getActivity() != null && !NetWorkUtils.isNetWorkConn(getActivity())) {
            Toaster.showToast(getActivity(), R.string.found_net_wrong);
        }
    }

    @Override
    public void onPushReceived(final PushModel pushModel) {
        // Same wrapper pattern as the banner click, with the push model as the join point
        // argument.
        JoinPoint joinPoint = Factory.makeJP(navigateToOtherFragmentPart, this, this, pushModel);
        navigateToOtherFragmentSafely(this, pushModel, joinPoint, ExceptionCatchAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object navigateToOtherFragmentSafely(HomeFollowFragment fragment, PushModel pushModel,
            JoinPoint joinPoint, ExceptionCatchAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            navigateToOtherFragmentBody(fragment, (PushModel) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getErrorInfo(e));
        }
        return null;
    }

    private static final void navigateToOtherFragmentBody(HomeFollowFragment fragment, PushModel pushModel,
            JoinPoint joinPoint) {
        // Builds a one-item list from the push result's fields and opens the detail view at index
        // 0 with a null tag.
        List<ShowListModel.ResultEntity.ItemsEntity> pushItemList = new ArrayList<>();
        ShowListModel.ResultEntity.ItemsEntity itemsEntity = new ShowListModel.ResultEntity.ItemsEntity();
        itemsEntity.setNickName(pushModel.getResult().getNickName());
        itemsEntity.setBigAvatar(pushModel.getResult().getAvatar());
        itemsEntity.setVideo(pushModel.getResult().getVideo());
        itemsEntity.setPhoto(pushModel.getResult().getPhoto());
        itemsEntity.setVideoHeight(pushModel.getResult().getVideoHeight());
        itemsEntity.setVideoWidth(pushModel.getResult().getVideoWidth());
        itemsEntity.setActivityId(pushModel.getResult().getActivityId());
        itemsEntity.setUserId(pushModel.getResult().getUserId());
        itemsEntity.setCode(pushModel.getResult().getCode());
        itemsEntity.setModelType(pushModel.getResult().getModelType());
        itemsEntity.setShareUrl(pushModel.getResult().getShareUrl());
        itemsEntity.isArNew = pushModel.getResult().isNew;
        pushItemList.add(itemsEntity);
        NavigateUtils.navigateToShowDetail(fragment.baseActivity, "", 0, pushItemList, fragment, null);
    }

    @Override
    public void onRefresh() {
        SightPlusApplication.UserInfo user = ((SightPlusApplication) getActivity().getApplication()).user();
        // A logged-out refresh only shows a login toast and stops the spinner; nothing is
        // requested.
        if (user.getToken().length() == 0) {
            Toaster.showToast(getActivity(), R.string.pleaselogin);
            swipeRefresh.setRefreshing(false);
            return;
        }
        // Page 1 is requested and pageNumber reset, so the response is handled as a first page and
        // replaces the list. The footer goes back to loading.
        presenter.requestFollowList(user.getToken(), "1", "");
        pageNumber = 1;
        loadMoreAdapter.setFooterLayoutId(R.layout.default_loading);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Resetting on both detach and attach means a re-attached fragment always starts paging
        // from page 1.
        pageNumber = 1;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        pageNumber = 1;
        ArLog.e("ShowCardFragment", "page" + pageNumber);
    }

    /**
     * 滚动到指定位置，接近末尾时请求下一页
     *
     * @param position 位置
     */
    @Override
    public void onShowDetailCommentClick(int position) {
        recyclerView.scrollToPosition(position);
        // For example, with 20 items loaded, a position of 18 requests page pageNumber+1. The
        // loading and last-page flags are not checked here.
        if (position == showItemList.size() - 2) {
            pageNumber++;
            SightPlusApplication.UserInfo user = ((SightPlusApplication) getActivity().getApplication()).user();
            presenter.requestFollowList(user.getToken(), "" + pageNumber, "");
        }


    }


    /**
     * eventBus监听;根据登录状态重载数据或清空列表
     */
    public void onEventMainThread(BooleanHolder event) {
        ArLog.d(logTag, "FollowIsLogin--->" + event.enabled);
        // true means logged in, so page 1 is reloaded. false clears cards and banners and shows
        // the same login prompt that initView shows for an empty token.
        if (event.enabled) {
            reloadFirstPage();
        } else {
            itemAdapter.clearData();
            itemAdapter.clearBanners();
            failedPage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.empty_fan);
            noNetText.setText(R.string.empty_follow);
            tryReloadView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            loadMoreAdapter.setFooterLayoutId(0);
        }
    }


    /**
     * eventBus监听;适配发布 ShowDetailRefreshEvent事件
     */
    public void onEventMainThread(ShowDetailRefreshEvent event) {
        reloadFirstPage();
    }

    /**
     * 重新请求第一页数据
     */
    private void reloadFirstPage() {
        // Needs an attached activity. pageNumber is set before the request so the response is
        // treated as a first page.
        SightPlusApplication.UserInfo user = ((SightPlusApplication) getActivity().getApplication()).user();
        pageNumber = 1;
        ArLog.d(logTag, "user--->" + user);
        if (user != null)
            presenter.requestFollowList(user.getToken(), "" + pageNumber, "");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ArLog.e(logTag, "onDestory");

        EventBusHolder.mainBus.unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Same wrapper pattern; the clicked view is the join point argument.
        JoinPoint joinPoint = Factory.makeJP(onClickViewPart, this, this, v);
        onClickSafely(this, v, joinPoint, ExceptionCatchAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object onClickSafely(HomeFollowFragment fragment, View v, JoinPoint joinPoint,
            ExceptionCatchAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            onClickBody(fragment, (View) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getErrorInfo(e));
        }
        return null;
    }

    private static final void onClickBody(HomeFollowFragment fragment, View v, JoinPoint joinPoint) {
        // Only the reload button and the login button are handled; clicks on other views are
        // ignored.
        switch (v.getId()) {
            case R.id.found_try_reload:
                fragment.tryReload();       //重新尝试重载数据
                break;
            case R.id.tv_login_login:
                NavigateUtils.navigateToLogin(fragment.baseActivity);
                break;
            default:
                break;
        }
    }

    /**
     * 重新尝试重载数据
     */
    private void tryReload() {
        JoinPoint joinPoint = Factory.makeJP(tryReloadPart, this, this);
        // tryReload passes through two layers: the exception-catching wrapper, then a login check
        // that decides whether the reload body runs at all.
        tryReloadSafely(this, joinPoint, ExceptionCatchAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object tryReloadSafely(HomeFollowFragment fragment, JoinPoint joinPoint,
            ExceptionCatchAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            tryReloadWithLoginCheck(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getErrorInfo(e));
        }
        return null;
    }

    private static final void tryReloadWithLoginCheck(HomeFollowFragment fragment, JoinPoint joinPoint) {
        tryReloadCheckLogin(fragment, joinPoint, CheckLoginAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 未登录时跳转登录页，否则执行重载
    private static final void tryReloadCheckLogin(HomeFollowFragment fragment, JoinPoint joinPoint,
            CheckLoginAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
        // Only an existing user with an empty token is sent to login, using the application's
        // current activity. A null user goes on to the reload body.
        if (user != null && user.getToken().length() <= 0) {
            NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        } else {
            tryReloadBody(fragment, proceedingJoinPoint);
        }
    }

    private static final void tryReloadBody(HomeFollowFragment fragment, JoinPoint joinPoint) {
        // The reload button also serves as "go follow": when its text equals the to_follow string
        // (set for an empty first page), it opens follow suggestions. Otherwise it reloads page 1
        // and posts FollowReloadEvent.
        if (fragment.tryReloadView != null && fragment.tryReloadView.getText().equals(fragment.baseActivity.getResources().getString(R.string.to_follow))) {
            NavigateUtils.navigateToSuggestFollowsFragment(fragment.baseActivity);
        } else {
            fragment.reloadFirstPage();
            EventBusHolder.mainBus.post(new FollowReloadEvent());
        }
    }


    /**
     * 点击卡片查看详情
     *
     * @param position position id
     */
    @Override
    public void onCardClick(int position) {
        // The int position is boxed for the join point's arguments and unboxed again in the
        // wrapper.
        JoinPoint joinPoint = Factory.makeJP(onClickPositionPart, this, this, Conversions.intObject(position));
        onClickPositionSafely(this, position, joinPoint, ExceptionCatchAspect.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object onClickPositionSafely(HomeFollowFragment fragment, int position, JoinPoint joinPoint,
            ExceptionCatchAspect aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            onClickPositionBody(fragment, Conversions.intValue(proceedingJoinPoint.getArgs()[0]), proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(ExceptionCatchAspect.TAG, ExceptionCatchAspect.getErrorInfo(e));
        }
        return null;
    }

    private static final void onClickPositionBody(HomeFollowFragment fragment, int position, JoinPoint joinPoint) {
        int index = position;
        // When the model has banners, positions are shifted down by one; for example, card
        // position 5 opens item index 4. This requires showListModel to be non-null, which means a
        // page must have loaded.
        if (fragment.showListModel.getResult().bannerList != null && fragment.showListModel.getResult().bannerList.size() > 0) {
            index = position - 1;
        }
        // Passes the whole accumulated list so the detail view can page through every loaded show.
        NavigateUtils.navigateToShowDetail(fragment.getActivity(), "", index, fragment.showItemList, fragment, TAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts the duration timer, sends a page-start event, and marks stats as
        // started.
        if (isVisibleToUser) {
            StatisticsApi.startDuration();
            Map<String, String> property = new HashMap<String, String>();
            property.put(DataTrackConstants.title, DataTrackConstants.FollowShowPage);
            property.put(DataTrackConstants.url, getClass().getSimpleName());
            TrackerBuilder.create()
                    .eventTracker()
                    .track(DataTrackConstants.pageStart, property)
                    .send(RequestCallbackFactory.createCallback());
            statsStarted = true;
        } else {
            if (statsStarted) {
                long startTime = StatisticsApi.getStartTime();
                long endTime = System.currentTimeMillis();
                // For example, a start time of 10000 and an end time of 25000 give 15000 ms, which
                // is cast to int for the analytics value.
                long duration = endTime - startTime;
                HashMap map = new HashMap<>();
                map.put("duration", duration);
                MobclickAgent.onEventValue(baseActivity, DataTrackConstants.FollowShowPage, map, (int) duration);
                StatisticsApi.recordEvent(baseActivity, DataTrackConstants.FollowShowPage, DataTrackConstants.duration, null);
                Map<String, String> property = new HashMap<String, String>();
                property.put(DataTrackConstants.title, DataTrackConstants.FollowShowPage);
                property.put(DataTrackConstants.url, getClass().getSimpleName());
                TrackerBuilder.create()
                        .eventTracker()
                        .track(DataTrackConstants.pageEnd, property)
                        .send(RequestCallbackFactory.createCallback());
                statsStarted = false;
            }
        }
    }

    /**
     * Builds one static part per wrapped method, each holding that method's execution signature.
     * The handlers pass these parts to Factory.makeJP; the card-click handler uses the part whose
     * signature takes an int position.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HomeFollowFragment.java", HomeFollowFragment.class);
        onClickViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.hometab.HomeFollowFragment", "android.view.View", "view", "", "void"),
                264);
        tryReloadPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "tryReload", "cn.garretix.sightplus.domain.hometab.HomeFollowFragment", "", "", "", "void"),
                277);
        onClickPositionPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.hometab.HomeFollowFragment", "int", "position", "", "void"),
                288);
        onBannerClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onBannerClick", "cn.garretix.sightplus.domain.hometab.HomeFollowFragment", "cn.garretix.sightplus.domain.found.ShowListModel$ResultEntity$BannerListEntity", "entity", "", "void"),
                296);
        navigateToOtherFragmentPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "navigateToOtherFragment", "cn.garretix.sightplus.domain.hometab.HomeFollowFragment", "cn.garretix.sightplus.push.PushModel", "model", "", "void"),
                319);
    }
}
