/*
 * Shows a paged list of fans and lets the viewer follow or unfollow each one. initView reads the
 * intent, builds the RecyclerView with a loading-footer wrapper around FansAdapter2, and requests
 * page 1. FansPresenter answers through the FansView callbacks, which append pages, and the scroll
 * listener requests the next page when the list reaches its end. A follow click passes a network
 * check, is dispatched through AspectManager, and handleFollowClick records clickedPosition and
 * clickedView and holds followPending until the add or remove reply arrives. Replies flip the
 * row's myFollowFanStatus and publish the change on EventBus2, which this activity also observes
 * between onCreate and onDestroy.
 */
package cn.garretix.sightplus.domain.personal.fans;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.personal.Extra;
import cn.garretix.sightplus.domain.personal.fans.FansResponse.FansBean;
import cn.garretix.sightplus.domain.personal.fans.FansResponse.FansOutBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.DividerItemDecoration;
import unnamed.EventBus2;
import unnamed.FansAdapter2;
import unnamed.FansClickTask;
import unnamed.FansContract;
import unnamed.FansPresenter;
import unnamed.LoadingFooterAdapter;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import android.support.v7.widget.SimpleItemAnimator;

/**
 * description:  粉丝
 */
public class FansActivity extends SwipeBackActivity implements Observer, FansAdapter2.OnFansItemListener, FansContract.FansView {

    // 切面织入用的连接点静态信息
    private static JoinPoint.StaticPart followClickPart = null;
    private static JoinPoint.StaticPart unfollowTrackPart = null;
    private static JoinPoint.StaticPart followTrackPart = null;
    private static JoinPoint.StaticPart addFollowPart = null;
    private static JoinPoint.StaticPart subtractFollowPart = null;

    /**
     * Switches between the request, failure, no-data and content views, with fansList as the
     * content.
     */
    private StatusSwitchLayout statusLayout;
    private RecyclerView fansList;


    /**
     * Sent as the page size to fetchFans. A reply holding exactly this many rows is taken to mean
     * more may follow, both by the scroll listener and by the footer choice in onFansLoaded.
     */
    private int pageSize = 10;
    /**
     * Overwritten by the currentPage of each reply. The next-page request asks for this value plus
     * 1.
     */
    private int currentPage = 1;
    /**
     * True while a next-page request started by the scroll listener has not yet been answered.
     */
    private boolean loadingMore;

    FansPresenter presenter = new FansPresenter(this);
    /**
     * Holds only the rows of the latest reply, not the whole list. The scroll listener checks its
     * size, and onFansFailed clears it.
     */
    private ArrayList<FansBean> fans;
    /**
     * Stays 0 until the first reply. Before that reply fans is null, so the scroll listener cannot
     * start a load.
     */
    private int totalPage;
    /**
     * The adapter actually set on fansList, so change notifications go to it, including
     * notifyItemChanged with a fansData index.
     */
    private LoadingFooterAdapter<Object> wrapperAdapter;
    /**
     * The list FansAdapter2 displays. Pages are appended here, and it is cleared when page 1
     * arrives. clickedPosition indexes into it.
     */
    private ArrayList<FansBean> fansData = new ArrayList<FansBean>();
    private FansAdapter2 fansAdapter;

    /**
     * 1 for the viewer's own fans and 2 for another user's fans. The value is replaced from the
     * intent, where it defaults to -1. Any value other than 2 sends an empty userId, sets the "his
     * fans" title unless it is 1, and publishes nothing after a follow change unless it is 1.
     */
    public int type = 1;
    /**
     * Read from the intent. loadFans uses it only when type is 2.
     */
    private String userId;

    /**
     * Attached to the failure layout. It shows the request layout again and reloads from page 1.
     */
    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            statusLayout.showRequestLayout();
            loadFans(1);
        }
    };
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Updated on every scroll, but only for a LinearLayoutManager; for any other layout
        // manager it stays 0.
        int lastVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // getChildCount counts only attached views. It serves only to require that at least
            // one row is on screen.
            int itemCount = layoutManager.getChildCount();
            int totalCount = layoutManager.getItemCount();
            if (fans != null) {
                if (currentPage != totalPage) {
                    if (fans.size() == pageSize && itemCount > 0) {
                        if (newState == 0) {
                            if (lastVisibleItem == totalCount - 1 && !loadingMore) {
                                // Set before the request so that repeated idle events at the
                                // bottom do not ask for the same page twice. onFansLoaded and
                                // onFansFailed clear it.
                                loadingMore = true;
                                loadFans(currentPage + 1);
                            }
                        }
                    }
                }
            }
        }
    };

    static {
        // Must run before any follow method is used, because those methods pass these descriptors
        // to Factory.makeJP.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FansActivity.java", FansActivity.class);
        followClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onFollowClick", "cn.garretix.sightplus.domain.personal.fans.FansActivity",
                "android.view.View:cn.garretix.sightplus.domain.personal.fans.FansResponse$FansBean:int",
                "view:fansBean:position", "", "void"), 164);
        unfollowTrackPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackUnFollowClick", "cn.garretix.sightplus.domain.personal.fans.FansActivity", "", "", "",
                "void"), 195);
        followTrackPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackFollowClick", "cn.garretix.sightplus.domain.personal.fans.FansActivity", "", "", "",
                "void"), 204);
        addFollowPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "addAFollow", "cn.garretix.sightplus.domain.personal.fans.FansActivity",
                "cn.garretix.sightplus.domain.personal.fans.FansResponse$FansBean", "fansBean", "", "void"), 373);
        subtractFollowPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "subtractAFollow", "cn.garretix.sightplus.domain.personal.fans.FansActivity",
                "cn.garretix.sightplus.domain.personal.fans.FansResponse$FansBean", "fansBean", "", "void"), 387);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_fans);
        // Registers for EventBus2 updates. onDestroy removes the registration.
        EventBus2.getInstance().addObserver(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initIntentData();
        initListView();
        loadFans(1);
    }

    /**
     * 获取intent中的数据
     */
    private void initIntentData() {
        userId = getIntent().getStringExtra("userId");
        // Defaults to -1 when the extra is missing, which selects the "his fans" title and an
        // empty userId in loadFans.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            baseHelper().setTitle(getString(R.string.my_fans));
        } else {
            baseHelper().setTitle(getString(R.string.his_fans));
        }
    }

    /**
     * 获取列表
     */
    private void initListView() {

        fansList = (RecyclerView) findViewById(R.id.center_fans_list);

        ((SimpleItemAnimator) fansList.getItemAnimator()).setSupportsChangeAnimations(false);
        fansList.setLayoutManager(new LinearLayoutManager(this));
        fansList.addOnScrollListener(scrollListener);
        statusLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        //添加分割线
        fansList.addItemDecoration(new DividerItemDecoration(2, ContextCompat.getColor(this, R.color.lightgray)));
        statusLayout.setContentView(fansList);

        // The request layout is replaced at once by the failure layout when there is no network.
        // initView still calls loadFans(1) afterwards.
        statusLayout.showRequestLayout();
        if (!NetWorkUtils.isNetWorkConn(this)) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        statusLayout.getFailureLayout().setOnClickListener(retryListener);

        fansAdapter = new FansAdapter2(this, fansData);
        fansAdapter.setOnItemClickListener(this);
        // Wraps the fan adapter so that the loading and no-more footers can be toggled in
        // onFansLoaded and onFansFailed.
        wrapperAdapter = new LoadingFooterAdapter<>(this, fansAdapter);
        fansList.setAdapter(wrapperAdapter);
    }


    /**
     * Reads the token from the application's user and picks the userId by type. For type 1, and
     * for any type other than 2, it sends an empty string. For type 2 it sends the intent's userId
     * unless that value is empty. The reply arrives at onFansLoaded or onFansFailed.
     */
    public void loadFans(int page) {

        String token = ((SightPlusApplication) getApplication()).user().getToken();
        String userId = "";
        switch (type) {
            case 1:

                break;
            case 2:
                if (!TextUtils.isEmpty(this.userId)) {
                    userId = this.userId;
                }
                break;
        }
        presenter.fetchFans(token, userId, page, pageSize);
    }

    /**
     * The follow button clicked last. It is disabled while a request or dialog is open and enabled
     * again by the replies, the cancel button or the dialog's dismissal.
     */
    private View clickedView;

    @Override
    public void onFollowClick(View view, FansBean fansBean, int position) {
        // The position is boxed with Conversions.intObject because the join point keeps its
        // arguments as Objects.
        JoinPoint thisJoinPoint = Factory.makeJP(followClickPart, this, this, new Object[]{view, fansBean, Conversions.intObject(position)});
        checkNetworkThenFollow(this, view, fansBean, position, thisJoinPoint, CheckNetWorkAspectBinding.aspectOf(),
                (ProceedingJoinPoint) thisJoinPoint);
    }

    /**
     * 有网络时才继续执行关注点击
     */
    private static final void checkNetworkThenFollow(final FansActivity activity, final View view,
                                                     final FansBean fansBean, final int position,
                                                     JoinPoint thisJoinPoint,
                                                     CheckNetWorkAspectBinding ajc$aspectInstance,
                                                     ProceedingJoinPoint ajc$aroundClosure) {

        // Logs the join point before the network check, so every follow click is logged, even
        // without a network.
        ArLog.e("CheckNetWorkAspect", ajc$aroundClosure.toString());
        boolean networkConn = NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance());
        if (networkConn) {
            //执行正常逻辑。
            onFollowClickWrapper(activity, view, fansBean, position, ajc$aroundClosure);
        } else {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        }
    }

    /**
     * 交给切面管理器执行关注点击的原始逻辑
     */
    private static final void onFollowClickWrapper(FansActivity activity, View view, FansBean fansBean, int position,
                                                   JoinPoint thisJoinPoint) {
        try {
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {activity, view, fansBean, Conversions.intObject(position), thisJoinPoint};
            // The arguments are packed in the same order and with the same types as the parameters
            // of handleFollowClick.
            aspectManager.dispatch(new FansClickTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * 关注回调
     */
    public static final void handleFollowClick(FansActivity activity, View view, FansBean fansBean, int position,
                                               JoinPoint thisJoinPoint) {
        // While an add or remove request is pending, a second click is dropped. This keeps
        // clickedPosition pointing at the row the pending reply is for.
        if (activity.followPending) {
            return;
        }
        // Recorded before the token check, so a click that leads to the login screen also replaces
        // them.
        activity.clickedPosition = position;
        activity.clickedView = view;
        SightPlusApplication.UserInfo user = ((SightPlusApplication) activity.getApplication()).user();
        String status = fansBean.myFollowFanStatus;
        if (TextUtils.isEmpty(user.getToken())) {
            // Request code 1234 is matched in onActivityResult, which reloads page 1 when the
            // login screen returns.
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1234);
        } else {

            // Clicking the viewer's own row does nothing further.
            if (!user.getId().equals(fansBean.userId)) {

                if (activity.clickedView != null) {
                    // The button stays disabled until a reply arrives or the unfollow dialog
                    // closes.
                    activity.clickedView.setEnabled(false);
                }
                // Only the status "0" counts as not followed. Any other value, null included,
                // takes the unfollow path.
                if ("0".equals(status)) {
                    activity.trackFollowClick();
                    // Set before addFriend so that no second click can change clickedPosition
                    // before onAddSuccess or onAddFailed.
                    activity.followPending = true;
                    activity.presenter.addFriend(user.getToken(), fansBean.userId);
                } else {
                    activity.trackUnFollowClick();
                    // followPending is not set here. It is set only if the dialog's confirm button
                    // is pressed.
                    activity.showUnfollowDialog(user, fansBean);
                }
            }
        }
    }

    private void trackUnFollowClick() {
        // Runs the tracking through the SafeAspectBinding advice, so a tracking failure cannot
        // break the click.
        JoinPoint thisJoinPoint = Factory.makeJP(unfollowTrackPart, this, this);
        trackUnFollowClickAdvice(this, thisJoinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    private void trackFollowClick() {
        // Same pattern as trackUnFollowClick, for the follow event.
        JoinPoint thisJoinPoint = Factory.makeJP(followTrackPart, this, this);
        trackFollowClickAdvice(this, thisJoinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    // 统计出错时只记录日志
    private static final Object trackUnFollowClickAdvice(FansActivity activity, JoinPoint thisJoinPoint,
                                                         SafeAspectBinding aspect, ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.getArgs();
            // The advice always returns null, because the tracked method returns void.
            trackUnFollowClickBody(activity, joinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final Object trackFollowClickAdvice(FansActivity activity, JoinPoint thisJoinPoint,
                                                       SafeAspectBinding aspect, ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.getArgs();
            trackFollowClickBody(activity, joinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void trackUnFollowClickBody(FansActivity activity, JoinPoint thisJoinPoint) {
        // Reports the unfollow to three sinks: TrackerBuilder's event tracker, StatisticsApi with
        // action "click", and MobclickAgent.
        TrackerBuilder.create().eventTracker().track("ProfileUnfollow", (Map) null)
                .submit(RequestCallbackFactory.createInstance());
        StatisticsApi.logEvent(activity.getApplicationContext(), "ProfileUnfollow", "click");
        MobclickAgent.onEvent(activity.getApplicationContext(), "ProfileUnfollow");

    }

    private static final void trackFollowClickBody(FansActivity activity, JoinPoint thisJoinPoint) {
        // Reports the same three sinks as the unfollow, in a different order and under the event
        // name "ProfileFollow".
        StatisticsApi.logEvent(activity.getApplicationContext(), "ProfileFollow", "click");
        MobclickAgent.onEvent(activity.getApplicationContext(), "ProfileFollow");
        TrackerBuilder.create().eventTracker().track("ProfileFollow", (Map) null)
                .submit(RequestCallbackFactory.createInstance());

    }

    /**
     * 显式未关注dialog
     */
    private void showUnfollowDialog(SightPlusApplication.UserInfo user, final FansBean fansBean) {
        // The confirm button sends the remove request through FansActivity$3. Cancel re-enables
        // the button and dismisses the dialog. The dismiss listener re-enables the button whenever
        // the dialog closes some other way. Because confirm also dismisses, the button is enabled
        // again while the remove request is pending, and followPending still blocks clicks until
        // the reply.
        if (user != null && fansBean != null) {
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, getString(R.string.confirm_unfollow))
                    .setText(R.id.cancell, getString(R.string.cancel))
                    .setText(R.id.confirm, getString(R.string.stop_follow))
                    .setWidthRatio(0.8f)
                    .createAndShow();
            dialog.setClickListener(R.id.confirm, new FansActivity$3(this, user, fansBean, dialog));

            dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickedView != null) {
                        clickedView.setEnabled(true);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (clickedView != null) {
                        clickedView.setEnabled(true);
                    }
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the login request from handleFollowClick. The list reloads from page 1 whatever
        // the result code.
        if (requestCode == 1234) {
            loadFans(1);
        }
    }

    @Override
    public void onItemClick(FansBean fansBean, int position) {
        // Opens the fan's profile page, passing an empty string as the third argument.
        NavigateUtils.navigateToOtherPersonMain(FansActivity.this, fansBean.userId, fansBean.nickName, "", fansBean.bigAvatar);
    }

    /**
     * Set at click time. The add and remove replies use it as both the fansData index and the
     * adapter position to refresh.
     */
    private int clickedPosition;
    /**
     * True from an add or remove request until its reply, during which follow clicks are ignored,
     * so that clickedPosition still names the row that the reply is for.
     */
    boolean followPending;

    @Override
    public void onFansLoaded(BaseModel fansResponse) {
        statusLayout.showContentLayout();
        loadingMore = false;
        if (fansResponse == null) {

            return;
        }
        // result is assumed non-null here, and the reply is assumed to be a FansResponse.
        FansOutBean result = ((FansResponse) fansResponse).result;
        fans = result.items;
        totalPage = result.totalPage;
        currentPage = result.currentPage;

        // A page-1 reply replaces the list rather than appending to it, which is how retries and
        // reloads after login start over.
        if (currentPage == 1) {
            fansData.clear();
            wrapperAdapter.notifyDataSetChanged();
            // A page-1 reply with a null items list shows neither rows nor the no-data view.
            if (fans != null && fans.size() == 0) {
                statusLayout.showNoDataLayout(false, getString(R.string.you_has_no_fans), R.drawable.empty_fan);
            }
        }

        if (fans != null && fans.size() > 0) {
            statusLayout.showContentLayout();
            fansData.addAll(fans);
            wrapperAdapter.notifyDataSetChanged();
            // Footer choice. If more pages remain, the loading footer shows only when the page was
            // full. On the last page, "no more" shows only if it is not page 1. Example: totalPage
            // 3 gives page 2 with 10 rows → loading footer; page 3 → no more; totalPage 1 → no
            // more is hidden.
            if (currentPage != totalPage) {
                if (fans.size() == pageSize) {
                    wrapperAdapter.setLoadingVisible(true);
                } else {
                    wrapperAdapter.setLoadingVisible(false);
                }
            } else {
                if (currentPage != 1) {
                    wrapperAdapter.setNoMoreVisible(true);
                } else {
                    wrapperAdapter.setNoMoreVisible(false);
                }
            }
        }
    }

    @Override
    public void onFansFailed(BaseModel model) {
        // Clears only the latest page's rows, not fansData. After this, fans.size() differs from
        // pageSize, so the scroll listener stops paging until a later reply arrives.
        loadingMore = false;
        statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        wrapperAdapter.setLoadingVisible(false);
        if (fans != null) {
            fans.clear();
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRemoveSuccess(BaseModel model) {
        // Clearing followPending lets clicks through again. The status is flipped rather than set:
        // "0" becomes "1", and any other value becomes "0".
        followPending = false;
        if (clickedView != null) {
            clickedView.setEnabled(true);
        }
        FansBean fansBean = fansData.get(clickedPosition);
        if ("0".equals(fansBean.myFollowFanStatus)) {
            fansBean.myFollowFanStatus = "1";
        } else {
            fansBean.myFollowFanStatus = "0";
        }
        wrapperAdapter.notifyItemChanged(clickedPosition);
        // Publishes the change so that other observers of EventBus2 can update.
        subtractAFollow(fansBean);
    }

    private void subtractAFollow(FansBean fansBean) {
        JoinPoint thisJoinPoint = Factory.makeJP(subtractFollowPart, this, this, fansBean);
        subtractAFollowAdvice(this, fansBean, thisJoinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    private static final Object subtractAFollowAdvice(FansActivity activity, FansBean fansBean, JoinPoint thisJoinPoint,
                                                      SafeAspectBinding aspect, ProceedingJoinPoint joinPoint) {
        try {
            // The fan is read back from the join point's first argument, which is the fansBean
            // passed in subtractAFollow. Any failure is only logged.
            publishSubtractFollowEvent(activity, (FansBean) joinPoint.getArgs()[0], joinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public void onRemoveFailed(BaseModel model) {
        followPending = false;
        if (clickedView != null) {
            clickedView.setEnabled(true);
        }
    }

    @Override
    public void onAddSuccess(BaseModel model) {
        followPending = false;
        if (clickedView != null) {
            clickedView.setEnabled(true);
        }
        // Same flip, refresh and publish steps as onRemoveSuccess, with a success toast added.
        baseHelper().showToast(getString(R.string.follow_success));
        FansBean fansBean = fansData.get(clickedPosition);
        if ("0".equals(fansBean.myFollowFanStatus)) {
            fansBean.myFollowFanStatus = "1";
        } else {
            fansBean.myFollowFanStatus = "0";
        }
        wrapperAdapter.notifyItemChanged(clickedPosition);
        addAFollow(fansBean);
    }

    private void addAFollow(FansBean fansBean) {
        JoinPoint thisJoinPoint = Factory.makeJP(addFollowPart, this, this, fansBean);
        addAFollowAdvice(this, fansBean, thisJoinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) thisJoinPoint);
    }

    private static final Object addAFollowAdvice(FansActivity activity, FansBean fansBean, JoinPoint thisJoinPoint,
                                                 SafeAspectBinding aspect, ProceedingJoinPoint joinPoint) {
        try {
            // Same as subtractAFollowAdvice, but publishes a follow.
            publishAddFollowEvent(activity, (FansBean) joinPoint.getArgs()[0], joinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * 添加关注的通知。
     */
    private static final void publishAddFollowEvent(FansActivity activity, FansBean fansBean, JoinPoint thisJoinPoint) {
        switch (activity.type) {
            case 1:
                Extra extra = new Extra();
                extra.followed = true;
                EventBus2.getInstance().post(extra);
                break;
            case 2:
                activity.publishFollowStatus(fansBean, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddFailed(BaseModel model) {
        followPending = false;
        if (clickedView != null) {
            clickedView.setEnabled(true);
        }
        baseHelper().showToast(getString(R.string.follow_failed));
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Extra) {
            updateFollowStatus((Extra) data);
        }
    }

    /**
     * 根据关注的不同状态，刷新界面啊
     */
    private void updateFollowStatus(Extra data) {
        if (data != null && fansData != null && fansData.size() != 0) {
            for (int i = 0; i < fansData.size(); i++) {
                FansBean fansBean = fansData.get(i);
                if (fansBean == null) {
                    return;
                }
                String userId = fansBean.userId;
                if (userId == null) {
                    return;
                }
                if (userId.equals(data.userId)) {

                    if (data.followed) {
                        fansBean.myFollowFanStatus = "1";
                    } else {
                        fansBean.myFollowFanStatus = "0";
                    }
                    wrapperAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer added in onCreate, so that updates stop reaching this activity
        // after it is destroyed.
        EventBus2.getInstance().deleteObserver(this);
    }

    /**
     * The counterpart of publishAddFollowEvent, with followed = false.
     */
    private static final void publishSubtractFollowEvent(FansActivity activity, FansBean fansBean, JoinPoint thisJoinPoint) {
        switch (activity.type) {
            case 1:
                Extra extra = new Extra();
                extra.followed = false;
                EventBus2.getInstance().post(extra);
                break;
            case 2:
                activity.publishFollowStatus(fansBean, false);
                break;
            default:
                break;
        }
    }

    /**
     * 通知关注状态的变化。
     */
    private void publishFollowStatus(FansBean fansBean, boolean followed) {
        // A null fan publishes nothing. Otherwise the fan's id, nickname, signature and big avatar
        // go out with the new status through notifyUpdate.
        if (fansBean != null) {
            Extra extra = new Extra(fansBean.userId, fansBean.nickName, fansBean.sign, fansBean.bigAvatar, followed);
            EventBus2.getInstance().notifyUpdate(extra);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
