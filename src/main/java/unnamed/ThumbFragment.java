/*
 * Shows the signed-in user's received likes in a paged list with pull-to-refresh. Pages come from
 * ThumbRequest, which answers through onListLoaded or onListFailed. Those callbacks fill the
 * shared thumbs list, switch the status layout between loading, content, empty and failure, and
 * set the footer to loading or no-more. currentPage and pageItems hold the last page received, and
 * the scroll listener reads them to decide whether to ask for the next page. Item taps pass a
 * network check before the detail loader is called, and page-end tracking runs inside a catch-all
 * that logs any failure.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import cn.garretix.sightplus.domain.message.MessageThumbBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;
import cn.garretix.sightplus.push.PushModel;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收到的赞
 */
public class ThumbFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, ShowDetailFragment.OnPagePositionListener,
        MessageListContract.MessageListCallback, ThumbAdapter.OnThumbClickListener {
    /**
     * Static join point descriptions that initJoinPoints fills when the class loads; item clicks
     * and page-end tracking pass them to Factory.makeJP, so they must be set before either runs.
     */
    private static JoinPoint.StaticPart onItemClickJoinPoint = null;
    private static JoinPoint.StaticPart safeTrackPageEndJoinPoint = null;

    private RecyclerView thumbList;
    private ThumbAdapter thumbAdapter;
    private LoadingFooterAdapter<Object> loadMoreAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Adapter index of the last visible row, refreshed on every onScrolled and read once scrolling
     * stops.
     */
    private int lastVisiblePosition;
    public boolean loading = false;
    /**
     * True from the moment the scroll listener asks for another page until a load or failure
     * callback arrives, so a second request for the same page is blocked.
     */
    private boolean loadingMore;

    /**
     * Set in onAttach and used for the adapters, the user token and analytics, so it is null
     * before the fragment is attached.
     */
    private Activity activity;
    private StatusSwitchLayout statusLayout;

    /**
     * The page most recently returned by the server, null until the first success; its size
     * decides whether another page may be requested.
     */
    private ArrayList<MessageThumbBean.ThumbBean> pageItems;
    /**
     * Backing list handed to ThumbAdapter; this fragment clears and appends to it, then calls
     * notifyChanged on the footer adapter.
     */
    private ArrayList<MessageThumbBean.ThumbBean> thumbs = new ArrayList<>();
    /**
     * Holds at most the single item built in onPushReceived for the detail screen.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> pushItems = new ArrayList<>();
    private ThumbRequest thumbRequest = new ThumbRequest(this);
    private ShowDetailLoader activityPresenter = new ShowDetailLoader(this);

    private int pageSize = 10;
    /**
     * Page number reported by the last successful response, not the one last requested; the next
     * page asked for is currentPage + 1.
     */
    private int currentPage = 1;

    static {
        initJoinPoints();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated without a parent and passed to wrapView from the base class, and
        // the fragment shows the view that wrapView returns.
        return wrapView(inflater.inflate(R.layout.fragment_thumb, null));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);

        baseHelper().setTitle(getString(R.string.message_praise));
        thumbList = (RecyclerView) v.findViewById(R.id.thumb_list);
        thumbList.setLayoutManager(new LinearLayoutManager(activity));
        thumbAdapter = new ThumbAdapter(activity, thumbs);
        thumbAdapter.setListener(this);
        loadMoreAdapter = new LoadingFooterAdapter<>(activity, thumbAdapter);
        loadMoreAdapter.showLoading();
        thumbList.setAdapter(loadMoreAdapter);
        thumbList.addOnScrollListener(scrollListener);

        // swipe to refresh
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_fresh);
        refreshLayout.setColorSchemeResources(R.color.FF6039);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);

        statusLayout = (StatusSwitchLayout) v.findViewById(R.id.status_layout);
        // request for list data
        statusLayout.setContentView(thumbList);
        // The request layout is shown first and, with no connection, is swapped at once for the
        // failure layout; loadThumbs below still sends the request, and its callbacks replace
        // whichever layout is showing.
        statusLayout.showRequestLayout();
        if (!NetWorkUtils.isNetWorkConn(activity)) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        setupRetry();

        loadThumbs(currentPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking runs only while the fragment is neither hidden nor invisible to the user, so a
        // start recorded here is matched by an end in onPause under the same check.
        if (!isHidden() && getUserVisibleHint()) {
            trackPageStart();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden() && getUserVisibleHint()) {
            trackPageEnd();
        }
    }

    private void trackPageStart() {
        // Starts the duration clock that trackThumbPageEnd later reads through
        // StatisticsApi.getStartTime.
        StatisticsApi.startDuration();
        Map<String, String> map = new HashMap<>();
        map.put(DataTrackConstants.title, "LikeandSharePage");
        map.put(DataTrackConstants.url, this.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.pageStart, map).send(
                RequestCallbackFactory.createCallback()
        );
    }

    private void trackPageEnd() {
        // Builds a join point for this call and hands it to safeTrackPageEnd, which runs the
        // tracking body inside a catch-all so an analytics failure cannot escape onPause.
        JoinPoint joinPoint = Factory.makeJP(safeTrackPageEndJoinPoint, this, this);
        safeTrackPageEnd(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void trackThumbPageEnd(ThumbFragment ajcTargetSafe, JoinPoint ajcSafeThis) {
        Map<String, String> map = new HashMap<>();
        map.put(DataTrackConstants.title, "LikeandSharePage");
        map.put(DataTrackConstants.url, ajcTargetSafe.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.pageEnd, map).send(
                RequestCallbackFactory.createCallback()
        );

        StatisticsApi.recordEvent(ajcTargetSafe.activity, "LikeandSharePage", DataTrackConstants.duration, null);
        // Elapsed milliseconds since trackPageStart: a start time of 1000 and a current time of
        // 4500 give 3500, which is also cast to int for the event value.
        long duration = System.currentTimeMillis() - StatisticsApi.getStartTime();
        Map mapMu = new HashMap<>();
        mapMu.put("duration", duration);
        MobclickAgent.onEventValue(ajcTargetSafe.activity, "LikeandSharePage", mapMu, (int) duration);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Only the position is recorded here; whether to page is decided once scrolling
            // settles, in onScrollStateChanged.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // Pages further only when the last fetched page was full (exactly pageSize items), the
            // scroll has come to rest, the last item is on screen and no later page is on its way.
            // A shorter page means the server has no more, so scrolling to the end then does nothing.
            if (!loadingMore && null != pageItems && pageItems.size() == pageSize && visibleItemCount > 0
                    && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition == (totalItemCount - 1)) {
                // Example: with pageSize 10 and a first page of 10 items, reaching the last row
                // while idle requests page 2, and loadingMore keeps later idle events from sending
                // it again.
                loadingMore = true;
                loadThumbs(currentPage + 1);
            }
        }
    };

    private void setupRetry() {
        // Tapping the failure layout shows the request layout again and restarts from page 1, the
        // same path that pull-to-refresh takes.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusLayout.showRequestLayout();
                loadThumbs(1);
            }
        });
    }

    private void loadThumbs(int page) {
        // Page 1 is a first load, a retry or a refresh, each with its own indicator, so the footer
        // spinner is hidden; later pages show the spinner while they load.
        if (page == 1) {
            loadMoreAdapter.setLoadingVisible(false);
        } else {
            loadMoreAdapter.showLoading();
        }
        // The token is read from the application's current user on each call; the request is
        // asynchronous and answers through onListLoaded or onListFailed.
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) activity.getApplication()).user();
        thumbRequest.loadThumbs(userInfo.getToken(), page, pageSize);
    }

    @Override
    public void onItemClick(MessageThumbBean.ThumbBean bean, int pos) {
        // Wraps the click in a join point and routes it through checkNetworkThenOpen, so the item
        // opens only when the device is online.
        JoinPoint joinPoint = Factory.makeJP(onItemClickJoinPoint, this, this, bean, Conversions.intObject(pos));
        checkNetworkThenOpen(this, bean, pos, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void openThumbOrWarn(ThumbFragment ajcTargetSafe, MessageThumbBean.ThumbBean bean, int position, JoinPoint ajcSafeThis) {
        if (null != bean) {
            // Only a status of "0" loads the detail by activityId; any other status shows the
            // content_has_bean_delete toast, and a null bean does nothing.
            if ("0".equals(bean.status)) {
                ajcTargetSafe.activityPresenter.loadDetail(bean.activityId);
            } else {
                ajcTargetSafe.baseHelper().showToast(ajcTargetSafe.getString(R.string.content_has_bean_delete));
            }
        }
    }

    @Override
    public void onUserClick(MessageThumbBean.ThumbBean reply, int pos) {
        // A userId of "0" gets the he_has_no_profile toast instead of navigation to a profile.
        if ("0".equals(reply.userId)) {
            baseHelper().showToast(getString(R.string.he_has_no_profile));
        } else {
            NavigateUtils.navigateToOtherPersonMain(activity, reply.userId, reply.nickName, "", reply.bigAvatar);
        }
    }

    @Override
    public void onListLoaded(BaseModel model) {
        // Stops the pull-to-refresh spinner and clears loadingMore so the scroll listener may
        // request again.
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        loadingMore = false;
        if (null != model) {
            MessageThumbBean.ThumbOutBean result = ((MessageThumbBean) model).result;
            // currentPage is taken from the response rather than the request, so later paging
            // continues from the page the server returned.
            currentPage = result.currentPage;
            pageItems = result.items;

            // Page 1 replaces the whole list by dropping the old rows from the backing list and
            // the adapter. An empty first page shows the no-data layout, and isAdded guards that
            // step because getString needs an attached fragment.
            if (currentPage == 1) {
                thumbs.clear();
                thumbAdapter.clear();
                loadMoreAdapter.notifyChanged();

                if ((null == pageItems || pageItems.size() == 0) && isAdded()) {
                    statusLayout.showNoDataLayout(getString(R.string.have_not_get_thumb_or_share), R.drawable.empty_like);
                }
            }

            // A non-empty page is appended after any earlier rows and brings the content layout
            // forward.
            if (null != pageItems && pageItems.size() > 0) {
                thumbs.addAll(pageItems);
                statusLayout.showContentLayout();
                loadMoreAdapter.notifyChanged();
            }
            // A null page or one shorter than pageSize is the last one. For example, a page 3 with
            // 4 of 10 items is appended and the footer switches to no-more, while a short page 1
            // only hides the no-more footer.
            if (null == pageItems || pageItems.size() != pageSize) {
                if (currentPage != 1) {
                    loadMoreAdapter.showNoMore();
                } else {
                    loadMoreAdapter.setNoMoreVisible(false);
                }
            }
            SharedUpdateNotifier.getInstance().notifyUpdate();
        }
    }

    @Override
    public void onListFailed(BaseModel model) {
        if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
        // A failed next-page load only hides the footer spinner and keeps the rows already shown.
        // currentPage changes only on success, so a refresh that fails after page 2 or later has
        // loaded leaves the list as it is instead of showing the failure layout.
        if (loadingMore) {
            loadingMore = false;
            loadMoreAdapter.setLoadingVisible(false);
        } else if (currentPage == 1 && isAdded()) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
    }

    @Override
    public void onPushReceived(PushModel push) {
        // Clearing first keeps the list at one entry, which is built by copying the push result's
        // fields one by one.
        pushItems.clear();
        ShowListModel.ResultEntity.ItemsEntity item = new ShowListModel.ResultEntity.ItemsEntity();
        item.setNickName(push.getResult().getNickName());
        item.setBigAvatar(push.getResult().getAvatar());
        item.setVideo(push.getResult().getVideo());
        item.setPhoto(push.getResult().getPhoto());
        item.setVideoHeight(push.getResult().getVideoHeight());
        item.setVideoWidth(push.getResult().getVideoWidth());
        item.setActivityId(push.getResult().getActivityId());
        item.setUserId(push.getResult().getUserId());
        item.setCode(push.getResult().getCode());
        item.setModelType(push.getResult().getModelType());
        item.setShareUrl(push.getResult().getShareUrl());
        item.setArKitPaint(push.getResult().getArKitPaint());
        item.setIsArKit(push.getResult().getIsArKit());
        item.setIsShowButton(push.getResult().getIsShowButton());
        pushItems.add(item);
        // Opens the detail screen on that one-item list at position 0, with this fragment as
        // listener and the "type_message_thumb_list" tag.
        NavigateUtils.navigateToShowDetail(activity, "", 0, pushItems, this, "type_message_thumb_list");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always reloads from page 1, which onListLoaded treats as a full
        // replacement of the list.
        loadThumbs(1);
    }

    @Override
    public void onRefreshed() {
    }

    @Override
    public void onShowDetailCommentClick(int position) {
    }

    private static void initJoinPoints() {
        // Each static part records a method signature and a line number for the join points built
        // later; the static block calls this once.
        Factory factory = new Factory("ThumbFragment.java", ThumbFragment.class);
        onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "cn.garretix.sightplus.domain.message.ThumbFragment", "cn.garretix.sightplus.domain.message.MessageThumbBean$ThumbBean:int", "bean:position", "", "void"), 183);
        safeTrackPageEndJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("2", "trackThumbPageEnd", "cn.garretix.sightplus.domain.message.ThumbFragment", "", "", "", "void"), 301);
    }

    private static final Object safeTrackPageEnd(ThumbFragment ajcTargetSafe, JoinPoint ajcSafeThis, SafeAspectBinding ajcSafeAspect, ProceedingJoinPoint ajcSafeJoinPoint) {
        try {
            // The proceed call and the tracking body both run inside the try, so any Throwable is
            // logged with its stack trace under SafeAspectBinding.logTag and swallowed, and the
            // method always returns null.
            ajcSafeJoinPoint.proceed();
            trackThumbPageEnd(ajcTargetSafe, ajcSafeJoinPoint);
        } catch (Throwable t) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(t));
        }
        return null;
    }

    private static final void checkNetworkThenOpen(ThumbFragment ajcTargetSafe, MessageThumbBean.ThumbBean bean, int position, JoinPoint ajcSafeThis, CheckNetWorkAspectBinding ajcSafeAspect, ProceedingJoinPoint ajcSafeJoinPoint) {
        // Logs the join point, then checks connectivity through the application instance; when
        // offline it shows the scan_net_wrong toast and drops the click.
        ArLog.e("CheckNetWorkAspect", ajcSafeJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
            return;
        }
        openThumbOrWarn(ajcTargetSafe, bean, position, ajcSafeJoinPoint);
    }
}
