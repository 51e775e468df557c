/*
 * Shows the signed-in user's new followers as a paged list inside a status layout, which switches
 * between a request spinner, the list and an empty or failure view. initView builds the adapter
 * chain (FansAdapter wrapped by a footer-adding WrapperAdapter) and requests page 1.
 * Pull-to-refresh also requests page 1, and an idle scroll at the last row requests currentPage +
 * 1. Results arrive through onLoaded and onFailed, because this fragment is the callback handed to
 * NewFansCallback; they reset the refresh spinner and loadingMore, replace or extend the shared
 * fans list and pick the footer state. onResume and onPause send paired page-start and page-end
 * tracking events, and the end event carries the elapsed duration.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.personal.fans.FansResponse;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Paged list of new followers with pull-to-refresh and load-more at the bottom; it broadcasts
 * SharedUpdateNotifier after every successful load.
 */
public class NewFansFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener, ListContract.ListCallback, FansAdapter.OnFanClickListener {


    /**
     * Bundle keys read in onCreate when arguments were supplied.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String argument1;
    private String argument2;

    /**
     * Captured in onAttach and used as the Context for the adapters, the application lookup and
     * navigation; it is null before attach.
     */
    private Activity activity;

    private SwipeRefreshLayout refreshLayout;
    private StatusSwitchLayout statusLayout;
    private RecyclerView recyclerView;
    private FansAdapter fansAdapter;
    /**
     * Wraps fansAdapter and owns the footer row with its load-more and no-more states; every
     * notify and footer call goes through it.
     */
    private WrapperAdapter<Object> loadMoreAdapter;

    /**
     * The same list object is handed to FansAdapter, so changing it here changes what the adapter
     * shows.
     */
    private ArrayList<FansResponse.FansBean> fans = new ArrayList<>();
    /**
     * Built once with this fragment as its callback, so every request, for any page, reports back
     * to onLoaded or onFailed.
     */
    private NewFansCallback fansRequest = new NewFansCallback(this);

    /**
     * Must match the page size the server uses: a page shorter than this one is read as the last
     * page.
     */
    private int pageSize = 20;
    /**
     * Items of the most recent successful page only, not the whole list; the scroll listener reads
     * its size to decide whether another page may exist. It stays null until a load succeeds,
     * which keeps load-more from firing.
     */
    private ArrayList<FansResponse.FansBean> fansList;
    /**
     * Overwritten from the server's response rather than from the requested page, so load-more
     * asks for the page after the one last returned.
     */
    private int currentPage = 1;
    private int totalPage;
    /**
     * Position of the last visible row, refreshed on every scroll event and compared in
     * onScrollStateChanged with the last adapter position.
     */
    public int lastVisiblePosition;
    /**
     * True from the moment a next-page request is sent until onLoaded or onFailed runs, so a
     * second idle scroll at the bottom cannot send a duplicate request.
     */
    private boolean loadingMore;

    public NewFansFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_frans, container, false);
        // Returns the view produced by wrapView from BaseFragment2 rather than the raw inflated
        // layout.
        return wrapView(view);
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        baseHelper().setTitle(getString(R.string.message_new_fans));


        // RecyclerView设置wrapper，实现底部加载更多
        recyclerView = (RecyclerView) root.findViewById(R.id.new_fans_list);
        // activity is set in onAttach, which runs before initView.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        fansAdapter = new FansAdapter(activity, fans);
        fansAdapter.setListener(this);
        // The wrapper adds the footer row, so notify calls go to it rather than to fansAdapter.
        loadMoreAdapter = new WrapperAdapter<>(activity, fansAdapter);
        loadMoreAdapter.initFooter();
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_fresh);
        // The spinner uses the app's accent colour and large size, and it triggers only after a
        // 200px pull.
        refreshLayout.setColorSchemeResources(R.color.FF6039);
        refreshLayout.setDistanceToTriggerSync(200);
        refreshLayout.setSize(SwipeRefreshLayout.LARGE);
        refreshLayout.setOnRefreshListener(this);


        statusLayout = (StatusSwitchLayout) root.findViewById(R.id.status_layout);
        statusLayout.setContentView(recyclerView);
        // The request layout stays up until the first response switches to the list or to the
        // failure view.
        statusLayout.showRequestLayout();
        setupRetryListener();
        // The first page is requested as soon as the views exist; no refresh is spinning for this
        // load, so the isRefreshing check in onLoaded does nothing for it.
        loadFans(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks only while the fragment is actually shown, so a hidden fragment or a pager page
        // the user cannot see sends no page-start; onPause uses the same check.
        if (!isHidden() && getUserVisibleHint()) {
            trackNewFansPageStart();
        }
    }

    private void trackNewFansPageStart() {

        // Records the start time that trackNewFansPageEnd later subtracts from the current time.
        StatisticsApi.startDuration();

        Map<String, String> inParams = new HashMap<>();
        inParams.put(DataTrackConstants.title, "NewFansPage");
        inParams.put(DataTrackConstants.url, this.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.pageStart, inParams).commit(RequestCallbackFactory.create());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    private void loadFans(int currentPage) {
        // Reads the token from the application's current user, which needs activity, so this must
        // not run before onAttach.
        SightPlusApplication main = (SightPlusApplication) activity.getApplication();
        SightPlusApplication.UserInfo userInfo = main.user();
        // Argument order: loadNewFans takes page size then page number, but this passes page first
        // and size second.
        fansRequest.loadNewFans(userInfo.getToken(), currentPage, pageSize);
    }

    /**
     * 监听事件
     */
    private void setupRetryListener() {
        // The retry button opens the full fans screen instead of reloading this list.
        statusLayout.getvFailureReload().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current user's id from the stored profile and opens the fans screen
                // for it; the final argument 1 is passed through unchanged.
                String userID = ProfileUtil.getUserInfo((SightPlusApplication) activity.getApplication(), "id");
                NavigateUtils.navigateToFansActivity((AppCompatActivity) activity, userID, 1);
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }


    @Override
    public void onRefresh() {
        // Always restarts at page 1; onLoaded then clears the list before adding rows, so a
        // refresh replaces the list instead of duplicating it.
        loadFans(1);
    }

    @Override
    public void onLoaded(BaseModel model) {
        // Cleared first so load-more can fire again whatever this response contains.
        loadingMore = false;
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);
        // A null model skips every list and footer update, leaving the current rows and status
        // layout as they were.
        if (model != null) {
            // The cast assumes every model passed here is a FansResponse.
            FansResponse.FansOutBean fansOutBean = ((FansResponse) model).result;
            fansList = fansOutBean.items;
            totalPage = fansOutBean.totalPage;
            // Taken from the server: for example, if a load-more for page 3 comes back as page 3,
            // the next load-more asks for page 4.
            currentPage = fansOutBean.currentPage;
            // Page 1, whether from first load or refresh, replaces the list instead of adding to
            // it.
            if (currentPage == 1) {
                this.fans.clear();
                loadMoreAdapter.notifyDataSetChanged();
            }

            // An empty first page shows the empty-state view; isAdded guards getString, which
            // needs the fragment to be attached.
            if (fansList != null && fansList.size() == 0 && currentPage == 1) {
                //数据为空
                if (isAdded()) {
                    statusLayout.showFailureLayout(getString(R.string.see_all_fans), getString(R.string.you_has_no_new_fans), R.drawable.empty_fan);
                }
            }

            if (fansList != null && fansList.size() > 0) {
                statusLayout.showContentLayout();
                this.fans.addAll(fansList);
                loadMoreAdapter.notifyDataSetChanged();
            }

            // A missing item list counts as a short page. A short first page hides the footer,
            // while a short later page shows "no more".
            if (fansList == null || fansList.size() != pageSize) {
                if (currentPage != 1) {
                    //没内容了
                    loadMoreAdapter.setNoMoreVisible(true);
                } else {
                    //不显示
                    loadMoreAdapter.setNoMoreVisible(false);
                }
            } else {
                //底部
                if (currentPage != totalPage) {
                    loadMoreAdapter.setLoadMoreVisible(true);
                } else {
                    loadMoreAdapter.setLoadMoreVisible(false);
                }
            }

            // Broadcast even when the page failed to add any rows.
            SharedUpdateNotifier sharedUpdateNotifier = SharedUpdateNotifier.getInstance();
            sharedUpdateNotifier.notifyUpdate();
        }
    }

    @Override
    public void onFailed(BaseModel model) {
        loadingMore = false;
        if (refreshLayout.isRefreshing())
            refreshLayout.setRefreshing(false);

        // Network failures show the same empty-state layout as an empty result.
        if (isAdded())
            statusLayout.showFailureLayout(getString(R.string.see_all_fans), getString(R.string.you_has_no_new_fans), R.drawable.empty_fan);
    }


    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast matches the LinearLayoutManager set in initView.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The number of rows currently laid out; zero means nothing is on screen yet, which
            // blocks load-more.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // A full last page allows the next load, one request at a time.
            if (fansList != null && fansList.size() == pageSize && !loadingMore
                    && visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only a scroll that comes to rest with the last adapter position visible loads
                // the next page; with 21 items, for example, the last visible position must be 20.
                if (lastVisiblePosition == (totalItemCount - 1)) {
                    //加载更多
                    loadingMore = true;
                    loadFans(currentPage + 1);
                }
            }

        }

    };

    @Override
    public void onFanClick(FansResponse.FansBean fansBean) {

        // Opens the tapped follower's profile using the id, nickname, signature and large avatar
        // from the row's data.
        NavigateUtils.navigateToOtherPersonMain(activity, fansBean.userId, fansBean.nickName, fansBean.sign, fansBean.bigAvatar);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same visibility check as onResume, so start and end events stay paired.
        if (!isHidden() && getUserVisibleHint()) {
            trackNewFansPageEnd();
        }
    }

    private void trackNewFansPageEnd() {

        Map<String, String> inParams = new HashMap<>();
        inParams.put(DataTrackConstants.title, "NewFansPage");
        inParams.put(DataTrackConstants.url, this.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker().track(DataTrackConstants.pageEnd, inParams).commit(RequestCallbackFactory.create());

        // Sends the duration event through StatisticsApi first, then reports the measured duration
        // to MobclickAgent as a value event.
        StatisticsApi.recordEvent(activity, "NewFansPage", DataTrackConstants.duration, null);
        // Duration since StatisticsApi.startDuration in onResume; the int cast truncates values
        // over about 24 days.
        long duration = System.currentTimeMillis() - StatisticsApi.getStartTime();
        Map durationMap = new HashMap();
        durationMap.put("duration", duration);
        MobclickAgent.onEventValue(activity, "NewFansPage", durationMap, (int) duration);
    }
}
