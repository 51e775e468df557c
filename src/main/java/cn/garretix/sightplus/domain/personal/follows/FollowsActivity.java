/*
 * Shows a paged list of the users that either the current user or another user follows, and lets
 * each row be followed or unfollowed. initView reads the extras, builds the list behind a
 * footer-wrapping adapter and requests page 1. The presenter's replies arrive in onSuccess and
 * onFailure, which replace or append rows, and the scroll listener asks for the next page at the
 * bottom. A follow tap passes a network check and a dispatched task to reach handleFollowClick.
 * handleFollowClick then opens login, follows at once, or confirms before unfollowing. The add and
 * remove replies flip the row at clickPosition and post an event. Tracking and event posting run
 * through *Safely wrappers that only log what they throw.
 */
package cn.garretix.sightplus.domain.personal.follows;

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
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.personal.Extra;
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

import unnamed.ActionSheetDialog;
import unnamed.ArgBoxer;
import unnamed.AspectManager;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.DividerItemDecoration;
import unnamed.EventBus2;
import unnamed.TrackerBuilder;
import unnamed.FollowsActivityFollowTask;
import unnamed.FollowsActivityItemTask;
import unnamed.FollowsAdapter;
import unnamed.FollowsPresenter;
import unnamed.FollowsRequests;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.LoadingFooterAdapter;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.StatisticsApi;

public class FollowsActivity extends SwipeBackActivity implements FollowsAdapter.OnFollowItemClickListener, FollowsRequests.FollowsCallback {

    /**
     * handleFollowClick starts login with this code, and onActivityResult reloads page 1 for it
     * whatever the result code.
     */
    private static final int REQUEST_CODE_LOGIN = 1102;

    private RecyclerView followsList;
    /**
     * This adapter wraps followsAdapter and adds the loading or no-more footer. Every change
     * notification goes to it rather than to followsAdapter.
     */
    private LoadingFooterAdapter<Object> wrapperAdapter;
    /**
     * The same list object is handed to FollowsAdapter. It is cleared when page 1 arrives,
     * appended to for later pages, and indexed by clickPosition.
     */
    private ArrayList<FollowsResponse.FollowsBean> follows = new ArrayList<>();
    private FollowsAdapter followsAdapter;
    private StatusSwitchLayout statusLayout;
    /**
     * The field is package-visible because FollowsActivity$3 calls removeFriend on it.
     */
    FollowsPresenter presenter = new FollowsPresenter(this);
    private String userId;
    /**
     * A value of 2 sends userId as the target in loadFollows and posts full Extra events. A value
     * of 1 posts a bare Extra. The value is -1 when the extra is missing.
     */
    private int type;
    /**
     * The page starts at 1 and each successful reply overwrites it with the server's currentPage.
     */
    private int currentPage = 1;
    /**
     * True while a next-page request started by the scroll listener has not yet been answered.
     */
    private boolean loadingMore;
    /**
     * This size is sent with every request, and a page shorter than it is treated as the last one.
     */
    private int pageSize = 10;
    private int totalPage;
    /**
     * This holds the items of the latest reply. It stays null until the first success, and while
     * it is null the scroll listener never loads more.
     */
    private ArrayList<FollowsResponse.FollowsBean> pageItems;
    /**
     * This is the row of the last follow click that was accepted. The add and remove replies use
     * it to find the bean to flip.
     */
    private int clickPosition;
    /**
     * This is the follow button of that row. It is disabled while a request or the confirm dialog
     * is open and enabled again on every reply and on dialog dismissal.
     */
    private View followButton;
    /**
     * True from an add or remove request until its reply, during which follow clicks are ignored,
     * so that clickPosition still names the row that the reply is for.
     */
    boolean followPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_follows);
    }

    /**
     * Extras must be read before the list is built because FollowsAdapter takes type. The list
     * must exist before loading because onSuccess uses wrapperAdapter and statusLayout.
     */
    @Override
    protected void initView() {
        super.initView();
        readIntentExtras();
        initRecyclerView();
        loadFollows(currentPage);
    }

    private void readIntentExtras(){
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", -1);
        // Any type other than 1, including the missing-extra value -1, gets the "his follows"
        // title.
        if (type == 1) {
            baseHelper().setTitle(getString(R.string.my_follows));
        } else {
            baseHelper().setTitle(getString(R.string.his_follows));
        }
    }

    private void initRecyclerView() {
        followsList = (RecyclerView) findViewById(R.id.center_follows_list);
        followsList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                2, ContextCompat.getColor(this, R.color.lightgray));
        followsList.addItemDecoration(itemDecoration);
        followsList.addOnScrollListener(scrollListener);
        statusLayout = (StatusSwitchLayout) findViewById(R.id.status_layout);
        statusLayout.setContentView(followsList);
        // The loading layout shows first and is replaced by the failure layout when offline.
        // loadFollows still sends its request either way.
        statusLayout.showRequestLayout();

        if (!NetWorkUtils.isNetWorkConn(this)) {
            statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
        }
        // Tapping the failure layout runs retryClickListener, which reloads from page 1.
        statusLayout.getFailureLayout().setOnClickListener(retryClickListener);
        followsAdapter = new FollowsAdapter(this, follows, type);
        followsAdapter.setOnItemClickListener(this);
        wrapperAdapter = new LoadingFooterAdapter<Object>(this, followsAdapter);
        followsList.setAdapter(wrapperAdapter);
    }

    /**
     * onScrolled records the last visible position in firstVisibleItem. When scrolling settles at
     * the bottom, the next page is requested. For example, with pageSize 10, totalPage 3 and a
     * full page 1, stopping on the last item sets loadingMore and calls loadFollows(2).
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        int firstVisibleItem;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Only a LinearLayoutManager updates the field. With any other manager the
                // previous value remains.
                firstVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            // No page has loaded yet, so there is nothing to continue from.
            if (pageItems == null){
                return;
            }
            // If the server says this is the last page, nothing more is requested.
            if (currentPage == totalPage){
                return;
            }
            // A short page, such as 7 items when pageSize is 10, means no further page exists.
            if (pageItems.size() != pageSize){
                return;
            }
            // totalItemCount is the wrapper adapter's count, so the last visible item must be its
            // final position. visibleItemCount > 0 rules out an empty list.
            if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                    && firstVisibleItem == (totalItemCount - 1) && !loadingMore) {
                // The flag is set before the request so that later idle events do not request the
                // same page twice. onSuccess and onFailure clear it.
                loadingMore = true;
                loadFollows(currentPage + 1);
            }
        }
    };

    /**
     * The bean is passed both directly and as the join point's argument. addAFollowSafely reads it
     * back from getArgs()[0] and posts the follow event.
     */
    private void addAFollow(FollowsResponse.FollowsBean followsBean) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(addAFollowStaticPart, this, this, followsBean);
        addAFollowSafely(this, followsBean, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * This mirrors addAFollow, but it posts the unfollow event through notifyUnfollowAspect.
     */
    private void subtractAFollow(FollowsResponse.FollowsBean fansBean) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(subtractAFollowStaticPart, this, this, fansBean);
        subtractAFollowSafely(this, fansBean, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * A row tap builds a join point and dispatches a task. Anything thrown comes back out
     * unchanged through rethrow.
     */
    @Override
    public void onItemClick(View view, FollowsResponse.FollowsBean followsBean, int position) {
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onHeadClickStaticPart, this, this,
                    new Object[]{view, followsBean, ArgBoxer.boxInt(position)});
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, view, followsBean, ArgBoxer.boxInt(position), joinPoint};
            // the task calls back into openPersonMain
            aspectManager.dispatch(new FollowsActivityItemTask(args).execute(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Unlike onItemClick, this goes straight into checkNetwork, which only dispatches to
     * handleFollowClick when the device is online.
     */
    @Override
    public void onFollowClick(View view, FollowsResponse.FollowsBean followsBean, int position) {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onFollowClickStaticPart, this, this,
                new Object[]{view, followsBean, ArgBoxer.boxInt(position)});
        checkNetwork(this, view, followsBean, position, joinPoint, CheckNetWorkAspectBinding.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    /**
     * The token is read from the application on every call, so a reload after login uses the new
     * token. destUserId stays empty unless type is 2 and userId is non-empty. For example, type 2
     * with userId "u7" requests "u7", while type 1 sends "".
     */
    public void loadFollows(int page){
        SightPlusApplication application = (SightPlusApplication) getApplication();
        SightPlusApplication.UserInfo userInfo = application.user();
        String token = userInfo.getToken();
        String destUserId = "";
        switch (type){
            case 2:
                if (!TextUtils.isEmpty(userId)){
                    destUserId = userId;
                }
                break;
            default:
                break;
        }
        presenter.requestFollowers(token, destUserId, page, pageSize);
    }

    /**
     * loadingMore is cleared even when data is null, and a null reply then changes nothing else.
     * The paging values come from the server, so later requests continue from its currentPage.
     */
    @Override
    public void onSuccess(BaseModel data) {
        loadingMore = false;
        if (data != null){
            FollowsResponse response = (FollowsResponse) data;
            FollowsResponse.FollowsOutBean followsBean = response.result;
            totalPage = followsBean.totalPage;
            currentPage= followsBean.currentPage;
            pageItems = followsBean.items;
            // Page 1 replaces the list rather than appending, so a retry or a reload after login
            // does not duplicate rows. An empty page 1 shows the no-data layout. Null items show
            // nothing new.
            if (currentPage == 1){
                follows.clear();
                wrapperAdapter.notifyDataSetChanged();
                if (pageItems != null && pageItems.size() == 0){
                    statusLayout.showNoDataLayout(false, getString(R.string.you_has_not_follow_other),
                            R.drawable.empty_follow);
                }
            }
            if (pageItems != null && pageItems.size() > 0){
                statusLayout.showContentLayout();
                follows.addAll(pageItems);
                wrapperAdapter.notifyDataSetChanged();
                // The footer rules work like this. On the last page after page 1, show "no more";
                // for example, page 3 of 3 does. A single page hides the footer. A full non-last
                // page shows the loading footer. A short non-last page hides it.
                if (currentPage == totalPage){
                    if (currentPage != 1){
                        wrapperAdapter.setNoMoreVisible(true);
                    } else {
                        wrapperAdapter.setNoMoreVisible(false);
                    }
                } else {
                    if (pageItems.size() == pageSize){
                        wrapperAdapter.setLoadingVisible(true);
                    } else {
                        wrapperAdapter.setLoadingVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Clearing loadingMore lets the scroll listener try the next page again. The failure layout's
     * tap reloads from page 1.
     */
    @Override
    public void onFailure(BaseModel data) {
        loadingMore = false;
        statusLayout.showFailureLayout(getString(R.string.ar_reload), R.drawable.empty_failed);
    }

    /**
     * followPending and the button are released first, so the user can click again even if a later
     * step throws.
     */
    @Override
    public void onRemoveSuccess(BaseModel data) {
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        // No follow click is taken while this reply is pending, so clickPosition is still the
        // row of this request.
        FollowsResponse.FollowsBean followsBean = follows.get(clickPosition);
        // The status toggles from "0" to "1". Any other value, such as "1" or null, becomes "0".
        if ("0".equals(followsBean.myFollowFanStatus)) {
            followsBean.myFollowFanStatus = "1";
        } else {
            followsBean.myFollowFanStatus = "0";
        }
        wrapperAdapter.notifyItemChanged(clickPosition);
        // subtractAFollow posts the unfollow event through its Safely wrapper, so a failure there
        // is only logged.
        subtractAFollow(followsBean);
    }

    @Override
    public void onAddSuccess(BaseModel data) {
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        baseHelper().showToast(getString(R.string.follow_success));
        FollowsResponse.FollowsBean followsBean = follows.get(clickPosition);
        // A row that was "0" becomes "1", and any other status becomes "0", the same toggle as
        // onRemoveSuccess.
        if ("0".equals(followsBean.myFollowFanStatus)) {
            followsBean.myFollowFanStatus = "1";
        } else {
            followsBean.myFollowFanStatus = "0";
        }
        wrapperAdapter.notifyItemChanged(clickPosition);

        addAFollow(followsBean);
    }

    @Override
    public void onAddFailure(BaseModel data) {
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        // A null data releases the button without showing any message.
        if (data != null){
            baseHelper().showToast(getString(R.string.follow_failed));
        }
    }

    @Override
    public void onRemoveFailure(BaseModel data) {
        followPending = false;
        if (followButton != null) {
            followButton.setEnabled(true);
        }
        if (data != null){
            // The failure body is expected to be a CommonResponse, and its errorCode selects the
            // message that Toaster returns.
            CommonResponse commonResponse = (CommonResponse) data;
            baseHelper().showToast(Toaster.getMessage(this, commonResponse.errorCode));
        }
    }
    
    /**
     * The loading layout is shown again, and page 1 is requested, which clears the list once the
     * reply arrives.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            statusLayout.showRequestLayout();
            loadFollows(1);
        }
    };

    /**
     * This builds an Extra from the row's user id, nickname, sign and big avatar plus the followed
     * flag, and sends it with notifyUpdate. A null bean sends nothing.
     */
    private void postFollowEvent(FollowsResponse.FollowsBean followsBean, boolean followed){
        if (followsBean != null) {
            Extra extra = new Extra(followsBean.followUserId,
                    followsBean.nickName,
                    followsBean.sign,
                    followsBean.bigAvatar,
                    followed);
            EventBus2.getInstance().notifyUpdate(extra);
        }
    }

    /**
     * These fields are declared with = null above the static block. Static initializers run in
     * textual order, so initJoinPoints assigns them after those nulls and the values stay.
     */
    private static JoinPoint.StaticPart addAFollowStaticPart = null;
    private static JoinPoint.StaticPart subtractAFollowStaticPart = null;
    private static JoinPoint.StaticPart onHeadClickStaticPart = null;
    private static JoinPoint.StaticPart onFollowClickStaticPart = null;
    private static JoinPoint.StaticPart trackUnFollowClickStaticPart = null;
    private static JoinPoint.StaticPart trackFollowClickStaticPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Each static part records the method's name, declaring class, parameter types and names and
     * return type. The make*JoinPoint calls above then reuse these parts.
     */
    private static void initJoinPoints() {
        JoinPointFactory Factory = new JoinPointFactory("FollowsActivity.java", FollowsActivity.class);
        addAFollowStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("2", "addAFollow", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "cn.garretix.sightplus.domain.personal.follows.FollowsResponse$FollowsBean", "followsBean", "", "void"), 260);
        subtractAFollowStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("2", "subtractAFollow", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "cn.garretix.sightplus.domain.personal.follows.FollowsResponse$FollowsBean", "fansBean", "", "void"), 274);
        onHeadClickStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("1", "onHeadClick", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "android.view.View:cn.garretix.sightplus.domain.personal.follows.FollowsResponse$FollowsBean:int", "view:followsBean:position", "", "void"), 306);
        onFollowClickStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("1", "onFollowClick", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "android.view.View:cn.garretix.sightplus.domain.personal.follows.FollowsResponse$FollowsBean:int", "view:followsBean:position", "", "void"), 313);
        trackUnFollowClickStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("2", "trackUnFollowClick", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "", "", "", "void"), 342);
        trackFollowClickStaticPart = Factory.createStaticPart("method-execution",
                Factory.createSignature("2", "trackFollowClick", "cn.garretix.sightplus.domain.personal.follows.FollowsActivity", "", "", "", "void"), 351);
    }

    /**
     * Reporting runs inside trackUnFollowClickSafely, so a failing tracker cannot interrupt
     * handleFollowClick.
     */
    private void trackUnFollowClick(){
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackUnFollowClickStaticPart, this, this);
        trackUnFollowClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private void trackFollowClick(){
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackFollowClickStaticPart, this, this);
        trackFollowClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // The *Safely methods run the body and only log what it throws
    private static final Object trackUnFollowClickSafely(FollowsActivity activity, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            reportUnFollowClick(activity, proceedingJoinPoint);
        } catch (Throwable e) {
            // The exception is logged as a warning, and null is returned in place of any result.
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.throwableToString(e));
        }
        return null;
    }

    private static final Object addAFollowSafely(FollowsActivity activity, FollowsResponse.FollowsBean followsBean,
            JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The bean is taken from the join point's first argument, which addAFollow set to the
            // same bean.
            notifyFollow(activity, (FollowsResponse.FollowsBean) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.throwableToString(e));
        }
        return null;
    }

    private static final Object trackFollowClickSafely(FollowsActivity activity, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            reportFollowClick(activity, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.throwableToString(e));
        }
        return null;
    }

    private static final Object subtractAFollowSafely(FollowsActivity activity, FollowsResponse.FollowsBean fansBean,
            JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            notifyUnfollowAspect(activity, (FollowsResponse.FollowsBean) proceedingJoinPoint.getArgs()[0],
                    proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.throwableToString(e));
        }
        return null;
    }

    /**
     * With type 1, a bare Extra with followed true is posted through post. With type 2, the row's
     * full data goes out through postFollowEvent and notifyUpdate. Any other type posts nothing.
     */
    private static final void notifyFollow(FollowsActivity activity, FollowsResponse.FollowsBean followsBean,
            JoinPoint joinPoint){
        switch (activity.type){
            case 1:
                {
                    Extra extra = new Extra();
                    extra.followed = true;
                    EventBus2.getInstance().post(extra);
                    break;
                }
            case 2:
                activity.postFollowEvent(followsBean,true);
                break;
            default:
                break;
        }
    }

    /**
     * This mirrors notifyFollow with followed false. Type 1 posts a bare Extra, type 2 uses
     * postFollowEvent, and other types post nothing.
     */
    private static final void notifyUnfollowAspect(FollowsActivity activity, FollowsResponse.FollowsBean followsBean,
            JoinPoint joinPoint){
        switch (activity.type){
            case 1:
                {
                    Extra extra = new Extra();
                    extra.followed = false;
                    EventBus2.getInstance().post(extra);
                    break;
                }
            case 2:
                activity.postFollowEvent(followsBean,false);
                break;
            default:
                break;
        }
    }

    /**
     * A click while a request is pending is dropped. The row and button are recorded before the
     * login check. Without a token, only the login screen opens: the button stays enabled and no
     * request is flagged.
     */
    public static final void handleFollowClick(FollowsActivity activity, View view,
            FollowsResponse.FollowsBean followsBean, int position, JoinPoint joinPoint) {
        if (activity.followPending) {
            return;
        }
        activity.clickPosition = position;
        activity.followButton = view;
        SightPlusApplication application = (SightPlusApplication) activity.getApplication();
        SightPlusApplication.UserInfo userInfo = application.user();
        String myStatus = followsBean.myFollowFanStatus;
        if (TextUtils.isEmpty(userInfo.getToken())) {
            activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_CODE_LOGIN);
        } else {
            if (activity.followButton != null) {
                activity.followButton.setEnabled(false);
            }
            // Status "0" (not followed) follows without asking, while any other status asks first
            // in a dialog that then unfollows.
            if ("0".equals(myStatus)) {
                activity.trackFollowClick();
                activity.followPending = true;
                activity.presenter.addFriend(userInfo.getToken(), followsBean.followUserId);
            } 
            else {
                activity.trackUnFollowClick();
                activity.showUnfollowDialog(userInfo, followsBean);
            }
        }
    }

    /**
     * This tag is used only by checkNetwork's log line.
     */
    private static final String TAG = "CheckNetWorkAspect";

    /**
     * Each follow tap logs its join point at error level. When offline, only a toast is shown and
     * no state changes. When online, the click goes on to dispatchFollowClick.
     */
    private static final void checkNetwork(FollowsActivity activity, View view, FollowsResponse.FollowsBean followsBean,
            int position, JoinPoint joinPoint, CheckNetWorkAspectBinding aspect,
            ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e(TAG, proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            dispatchFollowClick(activity, view, followsBean, position, proceedingJoinPoint);
        }
    }

    // the task calls back into handleFollowClick
    private static final void dispatchFollowClick(FollowsActivity activity, View view,
            FollowsResponse.FollowsBean followsBean, int position, JoinPoint joinPoint) {
        try {
            AspectManager aspectManager = AspectManager.getInstance();
            // The arguments are in the same order as handleFollowClick's parameters, with position
            // boxed.
            Object[] args = {activity, view, followsBean, ArgBoxer.boxInt(position), joinPoint};
            aspectManager.dispatch(new FollowsActivityFollowTask(args).execute(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The "ProfileUnfollow" event is sent to three sinks: the tracker service, whose result is
     * subscribed with a callback from RequestCallbackFactory, then StatisticsApi with "click",
     * then MobclickAgent.
     */
    private static final void reportUnFollowClick(FollowsActivity activity, JoinPoint joinPoint) {
        TrackerBuilder.getInstance().service().track("ProfileUnfollow", (Map) null)
                .subscribe(RequestCallbackFactory.create());
        StatisticsApi.onEvent(activity.getApplicationContext(), "ProfileUnfollow", "click");
        MobclickAgent.onEvent(activity.getApplicationContext(), "ProfileUnfollow");
    }

    /**
     * The "ProfileFollow" event goes to the same three sinks as reportUnFollowClick, with the
     * tracker service called last.
     */
    private static final void reportFollowClick(FollowsActivity activity, JoinPoint joinPoint) {
        StatisticsApi.onEvent(activity.getApplicationContext(), "ProfileFollow", "click");
        MobclickAgent.onEvent(activity.getApplicationContext(), "ProfileFollow");
        TrackerBuilder.getInstance().service().track("ProfileFollow", (Map) null)
                .subscribe(RequestCallbackFactory.create());
    }

    /**
     * The dialog is built at 80% width. Confirm is handled by FollowsActivity$3, and cancel
     * re-enables the button and closes the dialog. With a null user or bean, no dialog is built.
     */
    private void showUnfollowDialog(final SightPlusApplication.UserInfo userInfo, final FollowsResponse.FollowsBean followsBean) {
        if (userInfo != null && followsBean != null){
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, getString(R.string.confirm_unfollow))
                    .setText(R.id.cancell, getString(R.string.cancel))
                    .setText(R.id.confirm, getString(R.string.stop_follow))
                    .setWidthRatio(0.8f)
                    .createAndShow();
            dialog.setClickListener(R.id.confirm, new FollowsActivity$3(this, userInfo, followsBean, dialog));
            dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followButton != null) {
                        followButton.setEnabled(true);
                    }
                    dialog.dismiss();
                }
            });
            // This listener runs on every dismissal, including the dismiss after confirm, so the
            // button is re-enabled however the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (followButton != null) {
                        followButton.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * This opens the tapped user's main page with their id, nickname, an empty third argument and
     * their big avatar. position is not used.
     */
    public static final void openPersonMain(FollowsActivity activity, View view, FollowsResponse.FollowsBean followsBean,
            int position, JoinPoint joinPoint) {
        NavigateUtils.navigateToOtherPersonMain(activity, followsBean.followUserId,
                followsBean.nickName, "", followsBean.bigAvatar);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs whatever the result code, so a cancelled login also reloads page 1. The
        // click that led to login is not repeated.
        if (requestCode == REQUEST_CODE_LOGIN) {
            loadFollows(1);
        }
    }

    /**
     * The compiler accepts rethrowing any Throwable here, since T is inferred as RuntimeException
     * at the call site, and the exception passes through unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
