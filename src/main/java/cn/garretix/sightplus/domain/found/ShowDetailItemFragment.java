/*
 * Renders one published item as a full-screen page: a looping video with a still preview, the
 * author's name and avatar, view, like, comment and share counts, and buttons to follow, like,
 * comment, share, report or delete, and try the AR content. newInstance packs the item into the
 * fragment arguments, onCreate unpacks them and registers on the main event bus, and lazyLoad
 * binds the views, asks the presenter for fresh counts, starts playback and begins duration
 * tracking; onInvisible and onPause stop playback and end it. The presenter replies through the
 * DetailCountsView methods, which update the shared showItem and the bound views. Most handlers
 * build a JoinPoint and run their body inside a static wrapper, so a throwable there is logged
 * rather than propagated.
 */
package cn.garretix.sightplus.domain.found;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.play.LikeListResponse;
import cn.garretix.sightplus.domain.play.ShareComplete;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.DoubleClickView;
import cn.garretix.sightplus.general.widget.StatusSwitchLayout;

import com.shuyu.gsyvideoplayer.GSYTextureView;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.ActionSheetDialog;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.ClickDebounce;
import unnamed.CommentCountEvent;
import unnamed.DetailCountsContract;
import unnamed.EmptyVideoPlayCallback;
import unnamed.EventBusHolder;
import org.aspectj.runtime.reflect.Factory;
import unnamed.FlagHolder;
import org.aspectj.lang.JoinPoint;
import unnamed.LazyLoadFragment;
import unnamed.LikeChangedEvent;
import unnamed.MarkCodeStore;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.ShareFragment;
import unnamed.ShowDetailApiClient;
import unnamed.ShowHiddenChangedEvent;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;
import com.bumptech.glide.Glide;

/**
 * Implements DetailCountsView so that the presenter created below can report request results back
 * into this page.
 */
public class ShowDetailItemFragment extends LazyLoadFragment
        implements DetailCountsContract.DetailCountsView {

    //region Properties
    // Join point descriptions of the woven methods, filled in by initJoinPoints()
    private static JoinPoint.StaticPart trackShowDetailStartPart;
    private static JoinPoint.StaticPart trackShowDetailViewPart;
    private static JoinPoint.StaticPart trackShowDetailEndPart;
    private static JoinPoint.StaticPart showDetailAddFollowPart;
    private static JoinPoint.StaticPart trackShowFollowClickPart;
    private static JoinPoint.StaticPart showDetailNamePart;
    private static JoinPoint.StaticPart trackShowToProfileClickPart;
    private static JoinPoint.StaticPart showReportDialogPart;
    private static JoinPoint.StaticPart showShareDialogPart;
    private static JoinPoint.StaticPart shareCompletePart;
    private static JoinPoint.StaticPart trackShowShareClickPart;
    private static JoinPoint.StaticPart wantAGoPart;
    private static JoinPoint.StaticPart goMethonPart;
    private static JoinPoint.StaticPart trackArPlayClickPart;
    private static JoinPoint.StaticPart trackShowLikeClickPart;
    private static JoinPoint.StaticPart deleteActivitySucceedPart;
    private static JoinPoint.StaticPart checkTargetStatusSuccessPart;
    private static JoinPoint.StaticPart onResumePart;
    private static JoinPoint.StaticPart refreshDetailCountPart;

    /**
     * Tag used only by the debug logs in goMethonBody and onDestroy.
     */
    private final String logTag = getClass().getSimpleName();

    /**
     * Set by initView and released in onDestroyView; stays null until the page's views have been
     * bound once.
     */
    Unbinder unbinder;
    /**
     * Double taps on the background are routed to the like logic in doubleTapMode, which can add a
     * like but never remove one.
     */
    @BindView(R.id.bgView)
    DoubleClickView bgView;
    @BindView(R.id.texture_video_view)
    StandardGSYVideoPlayer textureVideoView;

    @BindView(R.id.btn_menu)
    ImageButton btnMenu;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_playVolume)
    TextView tvPlayVolume;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.seize_a_seat)
    View seizeASeat;
    @BindView(R.id.ib_comment)
    ImageButton ibComment;
    @BindView(R.id.ib_like)
    ImageButton ibLike;
    @BindView(R.id.ib_share)
    ImageButton ibShare;
    @BindView(R.id.ib_addFollow)
    ImageButton ibAddFollow;
    @BindView(R.id.rl_anim)
    RelativeLayout rlAnim;
    @BindView(R.id.ll_add_follow)
    RelativeLayout llAddFollow;
    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.iv_like_anim)
    ImageView ivLikeAnim;
    /**
     * Still frame that covers the player whenever video is not rendering; hidden once the player
     * reports render start.
     */
    @BindView(R.id.iv_texture_preview)
    ImageView preImageView;
    /**
     * Shows its request (spinner) layout while the video loads; the player callback switches it to
     * the content layout.
     */
    @BindView(R.id.load_state)
    StatusSwitchLayout mLoadState;

    /**
     * Position of this page passed through newInstance; reads as 0 when the first newInstance
     * overload is used, because getInt falls back to 0 for a missing key.
     */
    private int itemIndex;
    private String showId;
    /**
     * Mutated in place by the count, like, share and privacy callbacks, so later reads in this
     * class see the updated values rather than the ones passed in.
     */
    ShowListModel.ResultEntity.ItemsEntity showItem;
    /**
     * Set only through the private constructor and cleared in onDetach; a fragment built by the
     * public constructor has no callback, so comment taps do nothing and goMethonBody's
     * onPlayReady call throws, which its wrapper logs.
     */
    private DetailCallback callback;
    /**
     * Created with this page as its view; every request result returns through one of the override
     * methods further down.
     */
    ShowDetailApiClient presenter = new ShowDetailApiClient(this);
    /**
     * Captured in onAttach; used for profile navigation and for the like store when the like list
     * arrives.
     */
    private Activity hostActivity;
    /**
     * Assigned only in bindShowData, so delete, privacy and play-report requests use the token
     * current when the page was bound.
     */
    String accessToken;
    /**
     * Blocks a second like or unlike request while one is pending; cleared by the model callbacks,
     * and by the double-tap path that sends no request.
     */
    private boolean likeInProgress;
    /**
     * Like count to show once the server confirms; computed in toggleLike and written into
     * showItem by onModelLoaded or onModelSaved.
     */
    private int pendingLikeCount;
    private Animation likeAnimation;
    public boolean isLandscape;

    /**
     * The three values of likeAction; bgView's double tap sets doubleTapMode, the like button sets
     * likeMode, and toggleLike resets it to defaultMode when it finishes.
     */
    private final int defaultMode = 0;
    private final int likeMode = 1;
    private final int doubleTapMode = 2;
    private int likeAction = defaultMode;

    /**
     * Information-entry id already reported as played; cleared in lazyLoad so each new showing of
     * the page reports once.
     */
    private String lastIeId = "";
    //endregion

    static {
        // Builds the join point descriptions once, when the class is loaded, before any instance
        // can call a wrapped method.
        initJoinPoints();
    }

    /**
     * Each StaticPart records the kind of join point, the method name, declaring class, parameter
     * types and names, and return type; makeJP later combines it with the live target and
     * arguments.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ShowDetailItemFragment.java", ShowDetailItemFragment.class);
        trackShowDetailStartPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowDetailStart", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "",
                "", "void"), 247);
        trackShowDetailViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowDetailView", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "",
                "", "void"), 262);
        trackShowShareClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowShareClick", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "",
                "", "void"), 630);
        wantAGoPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "wantAGo", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "", "void"),
                666);
        goMethonPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goMethon", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "", "void"),
                683);
        trackArPlayClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackArPlayClick", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 715);
        trackShowLikeClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowLikeClick", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 789);
        deleteActivitySucceedPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "deleteActivitySucceed", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment",
                "cn.garretix.sightplus.domain.login.CommonResponse", "model", "", "void"), 867);
        checkTargetStatusSuccessPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "showARZTCCheckTargetStatusSuccessView",
                "cn.garretix.sightplus.domain.found.ShowDetailItemFragment",
                "cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry", "checkTargetStatusEntry", "", "void"),
                890);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "", "void"),
                990);
        refreshDetailCountPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "refreshDetailCountByActivity", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment",
                "cn.garretix.sightplus.domain.found.ShowDetailCountsModel", "model", "", "void"), 1031);
        trackShowDetailEndPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowDetailEnd", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 299);
        showDetailAddFollowPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "showDetailAddFollow", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "",
                "", "void"), 480);
        trackShowFollowClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowFollowClick", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "",
                "", "void"), 496);
        showDetailNamePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "showDetailName", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 509);
        trackShowToProfileClickPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "trackShowToProfileClick", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "",
                "", "", "void"), 526);
        showReportDialogPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "showReportDialog", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 538);
        showShareDialogPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("0", "showShareDialog", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment", "", "", "",
                "void"), 606);
        shareCompletePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.found.ShowDetailItemFragment",
                "cn.garretix.sightplus.domain.play.ShareComplete", "event", "", "void"), 617);
    }

    //region Methods

    public ShowDetailItemFragment() {
    }

    /**
     * Private so that the callback can only be attached through newInstance.
     */
    @SuppressLint("ValidFragment")
    private ShowDetailItemFragment(DetailCallback callback) {
        this.callback = callback;
    }

    /**
     * Omits the index argument, so itemIndex reads back as 0 and the go button stays eligible to
     * show in initView.
     */
    public static ShowDetailItemFragment newInstance(String showId, ShowListModel.ResultEntity.ItemsEntity showItem, DetailCallback callback) {
        ShowDetailItemFragment fragment = new ShowDetailItemFragment(callback);
        Bundle args = new Bundle();
        args.putString("param1", showId);
        args.putParcelable("param2", showItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the overload above plus the page index stored under "param3"; any non-zero index
     * hides the go button in initView.
     */
    public static ShowDetailItemFragment newInstance(String showId, ShowListModel.ResultEntity.ItemsEntity showItem, DetailCallback callback, int itemIndex) {
        ShowDetailItemFragment fragment = new ShowDetailItemFragment(callback);
        Bundle args = new Bundle();
        args.putString("param1", showId);
        args.putParcelable("param2", showItem);
        args.putInt("param3", itemIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Arguments are absent when the fragment is built with the public constructor and no
        // arguments set; the fields then stay null or 0.
        if (getArguments() != null) {
            showId = getArguments().getString("param1");
            showItem = (ShowListModel.ResultEntity.ItemsEntity) getArguments().getParcelable("param2");
            itemIndex = getArguments().getInt("param3");
        }
        // Registration is undone in onDestroy; it lets the onEventMainThread handlers below
        // receive comment-count, visibility, follow-flag and share events.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_show_detail_item;
    }

    @Override
    protected void lazyLoad() {
        // Views are bound here rather than in onCreateView, so every bound field stays null until
        // the first lazyLoad after view creation.
        if (isViewCreated) {
            initView(getRootView());
        }
        if (getActivity() != null) {
            // The token is sent unchanged even when empty, so logged-out users still get the
            // counts requests.
            SightPlusApplication.UserInfo user = ((SightPlusApplication) getActivity().getApplication()).user();
            presenter.requestActivityCounts(user.getToken());
            // Despite its name, the result of this request arrives in onUnfollowResult, which only
            // flips the local privacy flag.
            presenter.requestUnfollow(showItem.getActivityId(), user.getToken(), showItem.getUserId());
            try {
                // Picks the rotation from the item's size strings, e.g. width "1920" and height
                // "1080" give rotation 90 and isLandscape true; a non-numeric value skips both
                // assignments, leaving the static rotation from whichever page set it last.
                if (Integer.parseInt(showItem.getVideoWidth()) > Integer.parseInt(showItem.getVideoHeight())) {
                    // GSYTextureView.rotation is static, so this value is shared by every player
                    // in the process, not just this page.
                    GSYTextureView.rotation = 90;
                    isLandscape = true;
                } else {
                    GSYTextureView.rotation = 0;
                    isLandscape = false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Playback starts even without a network; the toast below only informs the user.
            textureVideoView.startPlayLogic();
            if (!NetWorkUtils.isNetWorkConn(getActivity())) {
                Toaster.showToast(getActivity(), R.string.scan_net_wrong);
            }
            // Clearing this lets the render-start callback report the play again for this showing.
            lastIeId = "";
            trackShowDetailView();
            // Starts the duration measure that onInvisible or onPause ends through
            // trackShowDuration(false).
            trackShowDuration(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Pauses this player, then releases all players, and uncovers the preview so the page
        // shows a still frame when it comes back.
        if (textureVideoView != null) {
            textureVideoView.onVideoPause();
            StandardGSYVideoPlayer.releaseAllVideos();
            if (preImageView != null) {
                preImageView.setVisibility(View.VISIBLE);
            }
        }
        // Ends the duration measure begun in lazyLoad; the end body reads the start time recorded
        // by markPageStart.
        trackShowDuration(false);
    }

    /**
     * Switch between the start and end page-duration trackers; each goes through its own join
     * point and wrapper.
     */
    private void trackShowDuration(boolean start) {
        if (start) {
            trackShowDetailStart();
        } else {
            trackShowDetailEnd();
        }
    }

    /**
     * Builds the join point for this call and hands it to the wrapper together with the aspect
     * instance.
     */
    private void trackShowDetailStart() {
        JoinPoint joinPoint = Factory.makeJP(trackShowDetailStartPart, this, this);
        trackShowDetailStartSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Each *Safely method runs its body; any throwable is logged instead of rethrown
    private static final Object trackShowDetailStartSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowDetailStartBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void trackShowDetailStartBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // Records the page start time that trackShowDetailEndBody subtracts from the current time
        // to get the duration.
        StatisticsApi.markPageStart();
        Map<String, String> map = new HashMap<>();
        map.put(DataTrackConstants.title, DataTrackConstants.ShowDetailDur);
        map.put(DataTrackConstants.url, fragment.getClass().getSimpleName());
        map.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        map.put("ieid", fragment.showItem.getIeId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.pageStart, map).subscribe(RequestCallbackFactory.create());
    }

    private void trackShowDetailView() {
        JoinPoint joinPoint = Factory.makeJP(trackShowDetailViewPart, this, this);
        trackShowDetailViewSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowDetailViewSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowDetailViewBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Sends the same page-view event to three analytics sinks: two keyed by the item's activity id
     * as label, and the tracker API with both the show id and the information-entry id.
     */
    private static final void trackShowDetailViewBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ShowDetailView, map);
        StatisticsApi.onEvent(fragment.baseActivity, DataTrackConstants.ShowDetailView, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        trackMap.put("ieid", fragment.showItem.getIeId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowDetailView, trackMap).subscribe(RequestCallbackFactory.create());
    }

    private void trackShowDetailEnd() {
        JoinPoint joinPoint = Factory.makeJP(trackShowDetailEndPart, this, this);
        trackShowDetailEndSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowDetailEndSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowDetailEndBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reports how long the page was shown, measured from the last markPageStart call.
     */
    private static final void trackShowDetailEndBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        // Called before "duration" is added, so this sink receives only the label entry.
        StatisticsApi.onEventDuration(fragment.baseActivity, DataTrackConstants.ShowDetailDur, DataTrackConstants.duration, map);
        // Milliseconds since markPageStart; e.g. a start at 1000 and an end at 6500 give 5500.
        long duration = System.currentTimeMillis() - StatisticsApi.getPageStartTime();
        map.put("duration", duration);
        // The long duration is narrowed to int for this sink's numeric value; the map also carries
        // the long under "duration", which is why it is a raw Map.
        MobclickAgent.onEventValue(fragment.baseActivity, DataTrackConstants.ShowDetailDur, map, (int) duration);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put(DataTrackConstants.title, DataTrackConstants.ShowDetailDur);
        trackMap.put(DataTrackConstants.url, fragment.getClass().getSimpleName());
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        trackMap.put("ieid", fragment.showItem.getIeId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.pageEnd, trackMap).subscribe(RequestCallbackFactory.create());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Binding must run before anything below, since every view field used here is injected by
        // this call.
        unbinder = ButterKnife.bind(this, view);
        // Shows a transparent spinner without text while the video loads; configurePlayer's info
        // callback later switches to the content layout.
        mLoadState.showRequestLayout();
        mLoadState.getRequestLayout().setBackgroundResource(R.color.transparent);
        mLoadState.getItemView(R.id.loading_progressbar_text).setVisibility(View.GONE);
        mLoadState.getItemView(R.id.rl_progress_bar).setBackgroundResource(R.drawable.circle_white);

        // A double tap reuses the like path in doubleTapMode, so it can like the item but never
        // unlike it.
        bgView.setOnDoubleClickListener(new DoubleClickView.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                likeAction = doubleTapMode;
                handleLikeClick();
            }
        });
        // Fills in texts, images and the player; must follow binding because it writes to the
        // bound views.
        bindShowData();

        // Chooses between the go button and its placeholder: "0" always hides the button; "1"
        // hides it when the item is an ARKit item, when this is not the first page, or when
        // sourceType is "3". Example: isShowButton "1", isArKit "0", itemIndex 2 hides it. Any
        // other isShowButton value leaves the layout's default visibility.
        if (showItem != null) {
            if ("0".equals(showItem.isShowButton)) {
                btnGo.setVisibility(View.GONE);
                seizeASeat.setVisibility(View.VISIBLE);
            } else if ("1".equals(showItem.isShowButton)) {
                if ("1".equals(showItem.isArKit)) {
                    btnGo.setVisibility(View.GONE);
                    seizeASeat.setVisibility(View.VISIBLE);
                }
                if (itemIndex != 0 || (showItem.sourceType != null && "3".equals(showItem.sourceType))) {
                    btnGo.setVisibility(View.GONE);
                    seizeASeat.setVisibility(View.VISIBLE);
                }
            }
        }

        // The like animation is attached to the overlay image once; toggleLike restarts it for
        // each like or double tap.
        likeAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.clike_lick);
        ivLikeAnim.setAnimation(likeAnimation);
        likeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The page's views may already be unbound when the animation ends.
                if (rlAnim != null) {
                    rlAnim.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @SuppressLint("StringFormatInvalid")
    public void bindShowData() {

        // Caches the current token for later requests; reads the application through getActivity,
        // so the page must be attached when this runs.
        accessToken = ((SightPlusApplication) getActivity().getApplication()).user().getToken();

        // Points the player at the item's video URL; playback itself starts later in lazyLoad or
        // onResume.
        textureVideoView.setUp(showItem.getVideo(), true, null, new Object[]{""});
        tvName.setText("@" + showItem.getNickName());
        // The view count is formatted into the "view" string resource; refreshDetailCountBody
        // reformats it when fresh counts arrive.
        tvPlayVolume.setText(String.format(getActivity().getString(R.string.view), showItem.getViewCount()));
        tvLike.setText(showItem.getLikeCount());
        tvComment.setText(showItem.getCommentCount());
        tvShare.setText(showItem.shareCount);
        // An empty title hides the title view instead of leaving a blank line.
        if (showItem.getTitle().length() > 0) {
            tvTitle.setText(showItem.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
        if (getActivity() != null) {
            String avatar = showItem.getBigAvatar();
            // Falls back to the small avatar when the large one is null or empty; the placeholder
            // covers a missing small avatar too.
            if (avatar == null || (avatar != null && avatar.length() == 0)) {
                avatar = showItem.getAvatar();
            }
            GlideUtils.setListImage(getActivity(), avatar, civAvatar, R.drawable.avatar_40);
            try {
                // For landscape items the preview URL gets "/rotate/90" appended unless it already
                // contains it, e.g. ".../cover.jpg" becomes ".../cover.jpg/rotate/90", so
                // rebinding does not append it twice. Non-numeric sizes leave the preview
                // unloaded.
                if (Integer.parseInt(showItem.getVideoWidth()) > Integer.parseInt(showItem.getVideoHeight())) {
                    String photo = showItem.getPhoto(), photoTemp = photo;
                    if (!photoTemp.contains("/rotate/90")) {
                        photo = photoTemp + "/rotate/90";
                    }
                    Glide.with(getActivity()).
                            load(photo).
                            placeholder(R.drawable.show_detail_bg).
                            error(R.drawable.show_detail_bg).into(preImageView);
                } else {
                    Glide.with(getActivity()).load(showItem.getPhoto()).
                            placeholder(R.drawable.show_detail_bg).
                            error(R.drawable.show_detail_bg).into(preImageView);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // On the viewer's own item the follow button is hidden and its background cleared.
        if (SightPlusApplication.getApplication().user().getId().equals(showItem.getUserId())) {
            llAddFollow.setBackgroundResource(R.color.transparent);
            ibAddFollow.setVisibility(View.GONE);
        }
        // Configures the player after setUp, since the callbacks and options attach to the already
        // prepared player.
        configurePlayer();
    }

    private void configurePlayer() {
        // Fixes the player in landscape when it goes full screen and lets it rotate automatically.
        textureVideoView.setLockLand(true);
        textureVideoView.setRotateViewAuto(true);
        textureVideoView.setSelected(true);
        // A static setting shared by all players, applied here each time a page is bound.
        GSYVideoType.setShowType(4);
        textureVideoView.setLooping(true);
        // Turns off touch gestures on the player in both normal and full-screen mode.
        textureVideoView.setIsTouchWiget(false);
        textureVideoView.setIsTouchWigetFull(false);
        textureVideoView.setNeedLockFull(false);

        // Uses a custom drawable for the player's progress dialog.
        Drawable loading = getActivity().getResources().getDrawable(R.drawable.jiazaizhong);
        textureVideoView.setDialogProgressBar(loading);

        // Only onInfo is overridden; the other player events use the empty callback's defaults.
        textureVideoView.setStandardVideoAllCallBack(new EmptyVideoPlayCallback() {
            @Override
            public void onInfo(int what, int extra) {
                super.onInfo(what, extra);
                // Checks a bound view first, since info events can arrive after onDestroyView has
                // unbound the fields.
                if (mLoadState != null ) {
                    // A rotation event is honoured only while the page is not landscape already;
                    // the reported angle is copied into the shared static rotation.
                    if (!isLandscape) {
                        // video rotation changed
                        if (what == 10001) {
                            GSYTextureView.rotation= extra;
                            isLandscape = true;
                        }
                    }

                    // 3: rendering started, 702: buffering ended
                    if (what == 3) {
                        preImageView.setVisibility(View.GONE);
                        mLoadState.showContentLayout();
                        // Reports the play once per information-entry id; items whose isAI is -1
                        // are never reported, and repeated render starts of the same item skip the
                        // report until lazyLoad clears lastIeId.
                        if (showItem.isAI != -1 && showItem.getIeId() != lastIeId) {
                            presenter.reportShowPlayed(showItem.isAI, showItem.getIeId(), showItem.getUuid(), accessToken, showItem.recRequestId);
                            lastIeId = showItem.getIeId();
                        }
                    } else if (what == 702) {
                        mLoadState.showContentLayout();
                    }
                }
            }
        });
    }
    //endregion

    //region Event Handlers
    @SuppressLint("StringFormatMatches")
    public void onEventMainThread(CommentCountEvent event) {
        // Only positive counts are written, so an event with 0 leaves the shown count in place;
        // the view may be unbound, hence the null check.
        if (tvComment != null && event.count > 0)
            tvComment.setText("" + event.count);
    }

    public void onEventMainThread(ShowHiddenChangedEvent event) {
        // Events aimed at other pages are ignored, since every registered page receives the same
        // event.
        if (event != null && event.source == this)
            try {
                // Hiding pauses the video and shows the still frame; showing resumes it, brings
                // back the spinner, and hides the preview until the player renders again.
                if (event.hidden) {
                    if (textureVideoView != null) {
                        textureVideoView.onVideoPause();
                        preImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (textureVideoView != null) {
                        textureVideoView.onVideoResume();
                        mLoadState.showRequestLayout();
                        preImageView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public void onEventMainThread(FlagHolder event) {
        if (llAddFollow != null) {
            // A flag that is not enabled shows the follow button with its framed background; an
            // enabled flag hides it, matching the treatment of an already-followed author.
            if (!event.enabled) {
                llAddFollow.setBackgroundResource(R.drawable.rectangle_avatar_bg);
                ibAddFollow.setVisibility(View.VISIBLE);
            } else {
                llAddFollow.setBackgroundResource(R.color.transparent);
                ibAddFollow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes share results through the wrapper so that a failure while showing the toast is
     * logged.
     */
    public void onEventMainThread(ShareComplete complete) {
        JoinPoint joinPoint = Factory.makeJP(shareCompletePart, this, this, complete);
        shareCompleteSafely(this, complete, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object shareCompleteSafely(ShowDetailItemFragment fragment, ShareComplete complete, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The event is read back from the join point arguments, which hold the same object
            // passed to makeJP.
            shareCompleteBody(fragment, (ShareComplete) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void shareCompleteBody(ShowDetailItemFragment fragment, ShareComplete complete, JoinPoint joinPoint) {
        // A null event shows nothing; otherwise the toast reports success or failure according to
        // the event's flag.
        if (complete != null) {
            if (complete.success) {
                Toaster.showCustomToast(fragment.getActivity(), fragment.getString(R.string.msg_share_success));
            } else {
                Toaster.showCustomToast(fragment.getActivity(), fragment.getString(R.string.msg_share_failed));
            }
        }
    }

    /**
     * Bound to a click but has no body, so taps on the target view do nothing here.
     */
    @OnClick
    void showDetailBg() {

    }

    /**
     * Follow tap, run through the wrapper so a missing activity or user is logged rather than
     * thrown.
     */
    @OnClick
    void showDetailAddFollow() {
        JoinPoint joinPoint = Factory.makeJP(showDetailAddFollowPart, this, this);
        showDetailAddFollowSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showDetailAddFollowSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showDetailAddFollowBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void showDetailAddFollowBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // An empty token means no signed-in user, so the tap opens login instead of the request;
        // onCommonSuccess hides the button once the request succeeds.
        String token = ((SightPlusApplication) fragment.getActivity().getApplication()).user().getToken();
        if (token.length() > 0) {
            fragment.presenter.requestUserInfo(token, fragment.showItem.getUserId());
            // Tracking is sent only when the request is made, not when the user is sent to login.
            fragment.trackShowFollowClick();
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
    }

    /**
     * Reports the follow tap to the three analytics sinks.
     */
    private void trackShowFollowClick() {
        JoinPoint joinPoint = Factory.makeJP(trackShowFollowClickPart, this, this);
        trackShowFollowClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowFollowClickSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowFollowClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Same sinks as the other click trackers; the tracker API call carries only the show id.
     */
    private static final void trackShowFollowClickBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ShowFollow, map);
        StatisticsApi.onEvent(fragment.baseActivity, DataTrackConstants.ShowFollow, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowFollow, trackMap).subscribe(RequestCallbackFactory.create());
    }

    @OnClick
    void showDetailName() {
        JoinPoint joinPoint = Factory.makeJP(showDetailNamePart, this, this);
        showDetailNameSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showDetailNameSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showDetailNameBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void showDetailNameBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // A user id of "0" has no profile page, so only a toast is shown and no tracking is sent.
        if (fragment.showItem.getUserId() != null && fragment.showItem.getUserId().equals("0")) {
            if (fragment.getActivity() != null) {
                Toaster.showToast(fragment.getActivity(), R.string.he_has_no_profile);
            }
        } else {
            // Quick repeat taps skip the navigation, but the profile-click tracking below still
            // runs for each tap.
            if (!ClickDebounce.isFastClick()) {
                NavigateUtils.navigateToOtherPersonMain(fragment.hostActivity, fragment.showItem.getUserId(), fragment.showItem.getNickName(), fragment.showItem.getSign(), fragment.showItem.getBigAvatar());
            }
            fragment.trackShowToProfileClick();
        }
    }

    private void trackShowToProfileClick() {
        JoinPoint joinPoint = Factory.makeJP(trackShowToProfileClickPart, this, this);
        trackShowToProfileClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowToProfileClickSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowToProfileClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Reports the profile tap with the item's activity id as label, using getActivity rather than
     * baseActivity for the context.
     */
    private static final void trackShowToProfileClickBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.getActivity(), DataTrackConstants.ShowtoProfile, map);
        StatisticsApi.onEvent(fragment.getActivity(), DataTrackConstants.ShowtoProfile, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowtoProfile, trackMap).subscribe(RequestCallbackFactory.create());
    }

    /**
     * Opens either the delete sheet or the report sheet, chosen by who owns the item.
     */
    @OnClick
    void showReportDialog() {
        JoinPoint joinPoint = Factory.makeJP(showReportDialogPart, this, this);
        showReportDialogSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showReportDialogSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showReportDialogBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void showReportDialogBody(final ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        if (fragment.getActivity() != null) {
            String privacyText = "";
            final String menuText;
            // The owner sees "delete" and the privacy row; anyone else sees "report" and no
            // privacy row.
            if (fragment.showItem.getUserId()
                    .equals(((SightPlusApplication) fragment.getActivity().getApplication()).user().getId())) {
                menuText = fragment.getResources().getString(R.string.delete);
            } else {
                menuText = fragment.getResources().getString(R.string.report);
            }
            ActionSheetDialog.ActionSheetDialogBuilder builder = new ActionSheetDialog.ActionSheetDialogBuilder(fragment.getActivity())
                    .setContentViewId(R.layout.report_or_del_video)
                    .setText(R.id.popup_menu, menuText);
            // The menu text is compared again to decide whether this is the owner's sheet, so both
            // branches depend on the same string resource.
            if (menuText.equals(fragment.getResources().getString(R.string.delete))) {
                // enableToPublic controls whether the privacy row is offered at all; values other
                // than 0 and 1 leave the layout's default.
                if (fragment.showItem.enableToPublic == 0) {
                    builder.setVisibility(R.id.layout_private, View.GONE);
                } else if (fragment.showItem.enableToPublic == 1) {
                    builder.setVisibility(R.id.layout_private, View.VISIBLE);
                }
                // The row offers the opposite of the current state: a public item (0) offers "set
                // private", a private one (1) offers "set public"; other values leave the text
                // empty.
                if (fragment.showItem.isPrivate == 0) {
                    privacyText = fragment.getResources().getString(R.string.set_private);
                } else if (fragment.showItem.isPrivate == 1) {
                    privacyText = fragment.getResources().getString(R.string.set_public);
                }
                builder.setText(R.id.popup_private, privacyText);
            } else {
                builder.setVisibility(R.id.layout_private, View.GONE);
            }
            final ActionSheetDialog dialog = builder.createAndShow();
            dialog.setClickListener(R.id.popup_menu, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the menu entry deletes the owner's item or opens the report screen
                    // for others; the sheet is dismissed in both cases.
                    if (menuText.equals(fragment.baseActivity.getResources().getString(R.string.delete))) {
                        fragment.presenter.requestDeleteShow(fragment.accessToken, fragment.showItem.getActivityId());
                    } else if (fragment.baseActivity != null) {
                        NavigateUtils.navigateToReport(fragment.baseActivity, fragment.showItem.getActivityId(), 1);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setClickListener(R.id.popup_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setClickListener(R.id.popup_private, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Privacy is changed by the item's uuid, not its activity id; the result
                    // arrives in onUnfollowResult or onShareResult, which update isPrivate.
                    if (fragment.showItem.isPrivate == 0) {
                        fragment.presenter.requestSetPrivate(fragment.accessToken, fragment.showItem.getUuid());
                    } else if (fragment.showItem.isPrivate == 1) {
                        fragment.presenter.requestSetPublic(fragment.accessToken, fragment.showItem.getUuid());
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    @OnClick
    void showDetailLike() {
        // The like button can both like and unlike, unlike the double tap on the background.
        likeAction = likeMode;
        handleLikeClick();
    }

    @OnClick
    void showDetailComment() {
        // showId must parse as an int; without an attached callback the tap does nothing.
        if (callback != null) {
            callback.onCommentRequested(Integer.parseInt(showId));
        }
    }

    /**
     * Share tap, wrapped so a failure in its body is logged.
     */
    @OnClick
    void showShareDialog() {
        JoinPoint joinPoint = Factory.makeJP(showShareDialogPart, this, this);
        showShareDialogSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object showShareDialogSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            showShareDialogBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void showShareDialogBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // Shows the share sheet, reports the share to the server, then raises the local count
        // without waiting for a reply.
        ShareFragment.newInstance("5", fragment.showItem).show(fragment.getChildFragmentManager(), "share");
        fragment.presenter.reportShare(fragment.showItem.getActivityId(),
                ((SightPlusApplication) fragment.getActivity().getApplication()).user().getToken(), fragment.showItem.getUserId());
        // Increments the share count as text, e.g. "7" becomes "8"; a non-numeric count throws,
        // which stops this body before the view update and tracking and is logged by the wrapper.
        fragment.showItem.shareCount = "" + (Integer.parseInt(fragment.showItem.shareCount) + 1);
        fragment.tvShare.setText(fragment.showItem.shareCount);
        fragment.trackShowShareClick();
    }

    private void trackShowShareClick() {
        JoinPoint joinPoint = Factory.makeJP(trackShowShareClickPart, this, this);
        trackShowShareClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowShareClickSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowShareClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void trackShowShareClickBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ShowShare, map);
        StatisticsApi.onEvent(fragment.getActivity(), DataTrackConstants.ShowShare, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("ieid", fragment.showItem.getIeId());
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowShare, trackMap).subscribe(RequestCallbackFactory.create());
    }

    /**
     * A signed-in user goes to toggleLike; otherwise login opens and likeAction keeps its value
     * until the next toggleLike resets it.
     */
    private void handleLikeClick() {
        if (getActivity() != null) {
            if (((SightPlusApplication) getActivity().getApplication()).user().getToken().length() > 0) {
                toggleLike();
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
    }

    /**
     * AR try tap; the call passes through three layers: the logging wrapper, the network check,
     * and the body.
     */
    @OnClick
    void wantAGo() {
        JoinPoint joinPoint = Factory.makeJP(wantAGoPart, this, this);
        wantAGoSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object wantAGoSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            wantAGoCheckingNetwork(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Hands the same join point to the network-check wrapper, which decides whether the body runs.
     */
    private static final void wantAGoCheckingNetwork(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        wantAGoIfConnected(fragment, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // Runs the body only when a network connection is available, otherwise shows a toast
    private static final void wantAGoIfConnected(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Logs the join point description on every tap, connected or not.
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            wantAGoBody(fragment, proceedingJoinPoint);
        }
    }

    private static final void wantAGoBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // Items flagged isArNew "1" need an AR entry from the server first; others start directly
        // through goMethon.
        if (fragment.showItem != null && fragment.showItem.isArNew.equals("1")) {
            SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
            // A signed-in check: an empty token sends the user to login from the current activity.
            if (userInfo != null && userInfo.getToken().length() <= 0) {
                NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
            } else {
                ArLog.e("========", "======" + fragment.showItem.toString() + fragment.showItem.getIeId());
                // The server reply arrives in onArEntryLoaded, which then calls goMethon.
                fragment.presenter.requestArEntry(userInfo.getToken(), "", "ar", fragment.showItem.getIeId());
            }
        } else {
            fragment.goMethon();
        }
    }

    /**
     * Starts the AR try for this item, wrapped so a failure in the host activity call is logged.
     */
    private void goMethon() {
        JoinPoint joinPoint = Factory.makeJP(goMethonPart, this, this);
        goMethonSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object goMethonSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            goMethonBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void goMethonBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // Stores "1" under prompt_play the first time only; later calls leave the stored value
        // alone.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(fragment.baseActivity);
        if (sharedPreferences.getString("prompt_play", null) == null) {
            sharedPreferences.edit().putString("prompt_play", "1").apply();
        }
        if (fragment.showItem == null) {
            ArLog.d(fragment.logTag, "no info to play");
        } else {
            // The model type is stored on the application so that code outside this page can read
            // it.
            SightPlusApplication.getApplication().curModelType = fragment.showItem.getModelType();
            // Playing is only possible from HomeActivity; in any other host activity nothing past
            // the model type is done.
            if (fragment.getActivity() instanceof HomeActivity) {
                HomeActivity homeActivity = (HomeActivity) fragment.getActivity();
                // Items with arKitPaint "1" use the paint variant of the try; all others use the
                // plain one, both keyed by the item's code.
                if (fragment.showItem.arKitPaint.equals("1")) {
                    homeActivity.haveATryWithPaint(fragment.showItem.getCode());
                } else {
                    homeActivity.haveATry(fragment.showItem.getCode());
                }
                // Notifies the owner that playback of the AR content is starting; a detached page
                // has a null callback and throws here.
                fragment.callback.onPlayReady();
                // As with video plays, items with isAI -1 are not reported.
                if (fragment.showItem.isAI != -1) {
                    fragment.presenter.reportArPlayed(fragment.showItem.isAI, fragment.showItem.getIeId(), fragment.showItem.getUuid(), fragment.accessToken, fragment.showItem.recRequestId);
                }
                fragment.trackArPlayClick();
            }
        }
    }

    /**
     * Reports the AR play tap to the three analytics sinks.
     */
    private void trackArPlayClick() {
        JoinPoint joinPoint = Factory.makeJP(trackArPlayClickPart, this, this);
        trackArPlayClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackArPlayClickSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackArPlayClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void trackArPlayClickBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.baseActivity, DataTrackConstants.ShowARPlay, map);
        StatisticsApi.onEvent(fragment.getActivity(), DataTrackConstants.ShowARPlay, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("ieid", fragment.showItem.getIeId());
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowARPlay, trackMap).subscribe(RequestCallbackFactory.create());
    }

    /**
     * Adds or removes a like, decided by whether the like store already held the item, and sends
     * the matching request; the count shown changes only when a reply arrives.
     */
    private void toggleLike() {
        if (getActivity() == null)
            return;
        if (!NetWorkUtils.isNetWorkConn(getActivity())) {
            baseHelper().showMessage(getString(R.string.scan_net_wrong));
            return;
        }

        // While a request is pending, further taps are ignored.
        if (likeInProgress)
            return;
        // addGood both records the like locally and returns whether the item was newly added,
        // which decides between the like and unlike branches.
        boolean isLiked = MarkCodeStore.getInstance(getActivity()).addGood(showItem.getActivityId());

        if (showItem != null) {
            // Set before either branch so a double tap or a quick second tap cannot start another
            // request.
            likeInProgress = true;
            if (isLiked) {
                rlAnim.setVisibility(View.VISIBLE);
                likeAnimation.start();
                int likeCount;
                try {
                    likeCount = Integer.parseInt(showItem.getLikeCount());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    likeCount = 0;
                }

                // The count the server is expected to confirm, e.g. "12" gives 13; an unparseable
                // count counts as 0, giving 1.
                pendingLikeCount = ++likeCount;

                String token = ((SightPlusApplication) getActivity().getApplication()).user().getToken();
                // The reply arrives through one of the model callbacks, which copy
                // pendingLikeCount into showItem.
                presenter.requestAddLike(token, showItem.getId(), showItem.getActivityId(), showItem.getUserId(), showItem.isAI, showItem.recRequestId);
                trackShowLikeClick();
            } else {
                // A double tap on an item already liked replays the animation and sends nothing,
                // so it never unlikes.
                if (likeAction == doubleTapMode) {
                    likeInProgress = false;
                    rlAnim.setVisibility(View.VISIBLE);
                    likeAnimation.start();
                    return;
                }
                // The unlike request is sent only if the store actually removed the item.
                if (MarkCodeStore.getInstance(getActivity()).removeGood(showItem.getActivityId())) {
                    int likeCount;
                    try {
                        likeCount = Integer.parseInt(showItem.getLikeCount());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        likeCount = 0;
                    }
                    // The count goes down by one only if it stays non-negative, e.g. "5" gives 4;
                    // "0" leaves pendingLikeCount at its previous value.
                    if (--likeCount >= 0)
                        pendingLikeCount = likeCount;
                    String token = ((SightPlusApplication) getActivity().getApplication()).user().getToken();
                    presenter.requestDeleteLike(token, showItem.getActivityId(), showItem.getId());
                }
            }
        }
        // Resets the tap source so the next call starts from the default mode.
        likeAction = defaultMode;
    }

    /**
     * Reports the like tap; called only after an add-like request is sent.
     */
    private void trackShowLikeClick() {
        JoinPoint joinPoint = Factory.makeJP(trackShowLikeClickPart, this, this);
        trackShowLikeClickSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object trackShowLikeClickSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            trackShowLikeClickBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void trackShowLikeClickBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        map.put("label", fragment.showItem.getActivityId());
        MobclickAgent.onEvent(fragment.getActivity(), DataTrackConstants.ShowLike, map);
        StatisticsApi.onEvent(fragment.getActivity(), DataTrackConstants.ShowLike, "click", map);
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put(DataTrackConstants.showid, fragment.showItem.getActivityId());
        TrackerBuilder.getInstance().api().track(DataTrackConstants.ShowLike, trackMap).subscribe(RequestCallbackFactory.create());
    }

    /**
     * Rebuilds the local like store from the server list and then sets the like icon for this
     * item.
     */
    @Override
    public void onLikeListLoaded(BaseModel baseModel) {
        if (baseModel == null)
            return;
        if (showItem != null && ibLike != null && baseModel != null) {
            ArrayList<LikeListResponse.LikeId> result = ((LikeListResponse) baseModel).result;
            if (result != null && result.size() > 0) {
                // An empty or null list skips this, so the local store is cleared only when a
                // replacement list is available.
                MarkCodeStore.getInstance(hostActivity).removeFirstGood();//先删除之前的数据
                for (Iterator iterator = result.iterator(); iterator.hasNext(); ) {
                    LikeListResponse.LikeId likeId = (LikeListResponse.LikeId) iterator.next();
                    MarkCodeStore.getInstance(hostActivity).addGood(likeId.targetId);
                }
                // The icon reflects the store after the refill, e.g. a list containing this item's
                // activity id shows the filled icon.
                if (MarkCodeStore.getInstance(hostActivity).containsGood(showItem.getActivityId())) {
                    ibLike.setImageResource(R.drawable.show_detail_like1);
                } else {
                    ibLike.setImageResource(R.drawable.show_detail_like);
                }

            }
        }
    }

    @Override
    public void onModelCreated(BaseModel baseModel) {

    }

    /**
     * Any common success reply hides the follow button and clears its background; the view may be
     * unbound, hence the check.
     */
    @Override
    public void onCommonSuccess(CommonResponse commonResponse) {
        if (llAddFollow != null) {
            llAddFollow.setBackgroundResource(R.color.transparent);
            ibAddFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the server's error code through the toast helper.
     */
    @Override
    public void onFollowResult(CommonResponse commonResponse) {
        if (getActivity() != null) {
            Toaster.showToast(getActivity(), commonResponse.errorCode);
        }
    }

    /**
     * The response content is ignored; only the local privacy flag becomes 1, which the report
     * sheet reads to offer "set public".
     */
    @Override
    public void onUnfollowResult(CommonResponse commonResponse) {
        showItem.isPrivate = 1;
    }

    @Override
    public void onLikeResult(CommonResponse commonResponse) {

    }

    /**
     * The response content is ignored; the local privacy flag becomes 0, so the sheet next offers
     * "set private".
     */
    @Override
    public void onShareResult(CommonResponse commonResponse) {
        showItem.isPrivate = 0;
    }

    @Override
    public void onReportResult(CommonResponse commonResponse) {

    }

    /**
     * Delete success is routed through the wrapper so a failure while leaving the page is logged.
     */
    @Override
    public void deleteActivitySucceed(CommonResponse model) {
        JoinPoint joinPoint = Factory.makeJP(deleteActivitySucceedPart, this, this, model);
        deleteActivitySucceedSafely(this, model, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object deleteActivitySucceedSafely(ShowDetailItemFragment fragment, CommonResponse model, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            deleteActivitySucceedBody(fragment, (CommonResponse) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Confirms the delete and leaves the page by simulating back on the host activity.
     */
    private static final void deleteActivitySucceedBody(ShowDetailItemFragment fragment, CommonResponse model, JoinPoint joinPoint) {
        Toaster.showToast(SightPlusApplication.getContext(), R.string.delete_success);
        fragment.baseActivity.onBackPressed();
    }

    /**
     * Shows the delete-failed message whatever the reply contains.
     */
    @Override
    public void onCancelResult(CommonResponse commonResponse) {
        Toaster.showToast(SightPlusApplication.getContext(), R.string.delete_failed);
    }

    /**
     * The AR entry reply is not inspected; it only triggers the AR try.
     */
    @Override
    public void onArEntryLoaded(ARZTCDownNewArEntry arztcDownEntry) {
        goMethon();
    }

    /**
     * Tells the user the power deduction failed, using the application context.
     */
    @Override
    public void onPowerDeductFailed() {
        Toaster.showToast(baseActivity.getApplicationContext(), R.string.power_deduct_failure);
    }

    /**
     * Status check result, routed through the wrapper so parsing or dialog failures are logged.
     */
    @Override
    public void showARZTCCheckTargetStatusSuccessView(CheckTargetStatusEntry checkTargetStatusEntry) {
        JoinPoint joinPoint = Factory.makeJP(checkTargetStatusSuccessPart, this, this, checkTargetStatusEntry);
        checkTargetStatusSuccessSafely(this, checkTargetStatusEntry, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object checkTargetStatusSuccessSafely(ShowDetailItemFragment fragment, CheckTargetStatusEntry entry, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            checkTargetStatusSuccessBody(fragment, (CheckTargetStatusEntry) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Status "0" opens one of two dialogs based on the points value; any other status starts the
     * AR try directly.
     */
    private static final void checkTargetStatusSuccessBody(final ShowDetailItemFragment fragment, CheckTargetStatusEntry entry, JoinPoint joinPoint) {
        if (entry.result.status.equals("0")) {
            // At 30 or more points the user may confirm spending them, e.g. "45"; below that, e.g.
            // "12", the dialog offers recharging instead. A non-numeric value throws and is
            // logged.
            if (Integer.parseInt(entry.result.intergral) >= 30) {
                final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(fragment.baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, fragment.baseActivity.getResources().getString(R.string.consume_30_continue))
                        .setText(R.id.cancell, fragment.baseActivity.getResources().getString(R.string.cancel))
                        .setText(R.id.confirm, fragment.baseActivity.getResources().getString(R.string.download_otherwise))
                        .createAndShow();
                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
                        if (userInfo != null) {
                            // Confirming sends the request with the item's information-entry id; a
                            // null user sends nothing but still closes the dialog.
                            fragment.presenter.requestDeleteActivity(userInfo.getToken(), fragment.showItem.getIeId());
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(fragment.baseActivity)
                        .setContentViewId(R.layout.dialog_common)
                        .setText(R.id.dialog_des, fragment.baseActivity.getResources().getString(R.string.consume_30))
                        .setText(R.id.cancell, fragment.baseActivity.getResources().getString(R.string.cancel))
                        .setText(R.id.confirm, fragment.baseActivity.getResources().getString(R.string.to_charge))
                        .createAndShow();
                dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the charging screen and closes the dialog.
                        NavigateUtils.navigateToChargingActivity(fragment.baseActivity, 0);
                        dialog.dismiss();
                    }
                });
            }
        } else {
            fragment.goMethon();
        }
    }

    @Override
    public void onFinish(){

    }

    /**
     * Fresh counts from the server, routed through the wrapper so a missing result or unbound view
     * is logged.
     */
    @Override
    public void refreshDetailCountByActivity(ShowDetailCountsModel model) {
        JoinPoint joinPoint = Factory.makeJP(refreshDetailCountPart, this, this, model);
        refreshDetailCountSafely(this, model, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object refreshDetailCountSafely(ShowDetailItemFragment fragment, ShowDetailCountsModel model, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            refreshDetailCountBody(fragment, (ShowDetailCountsModel) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Copies the server counts into showItem first, then refreshes the four count views from it,
     * so showItem and the views stay in step.
     */
    private static final void refreshDetailCountBody(ShowDetailItemFragment fragment, ShowDetailCountsModel model, JoinPoint joinPoint) {
        fragment.showItem.setViewCount(model.getResult().getViewCount());
        fragment.showItem.setLikeCount(model.getResult().getLikeCount());
        fragment.showItem.setCommentCount(model.getResult().getCommentCount());
        fragment.showItem.shareCount = model.getResult().shareCount;
        fragment.tvPlayVolume.setText(String.format(fragment.baseActivity.getString(R.string.view),
                fragment.showItem.getViewCount()));
        fragment.tvLike.setText(fragment.showItem.getLikeCount());
        fragment.tvComment.setText(fragment.showItem.getCommentCount());
        fragment.tvShare.setText(fragment.showItem.shareCount);
        // Follow status "1" or "2" hides the follow button; other values leave it as it is.
        if (model.getResult().getFollowFanStatus().equals("1") || model.getResult().getFollowFanStatus().equals("2")) {
            fragment.llAddFollow.setBackgroundResource(R.color.transparent);
            fragment.ibAddFollow.setVisibility(View.GONE);
        }
    }

    //region Utils

    @Override
    public void onAttach(Activity activity) {
        // Keeps the host activity for navigation and the like store; it is never cleared here.
        super.onAttach(activity);
        this.hostActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the callback on detach means comment taps and resume checks do nothing until a
        // new instance is made.
        this.callback = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to a
        // destroyed page.
        EventBusHolder.mainBus.unregister(this);
        ArLog.d(logTag, "onDestory");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Null when the page was never shown, since binding happens in initView during
            // lazyLoad.
            unbinder.unbind();
        }
    }

    /**
     * Resume runs through the wrapper, which cannot call super directly from a static method,
     * hence superOnResume.
     */
    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumePart, this, this);
        onResumeSafely(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final Object onResumeSafely(ShowDetailItemFragment fragment, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            onResumeBody(fragment, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTraceString(e));
        }
        return null;
    }

    private static final void onResumeBody(ShowDetailItemFragment fragment, JoinPoint joinPoint) {
        // Calls the framework's onResume first, as Android requires for every fragment lifecycle
        // override.
        fragment.superOnResume();
        // Playback restarts only when a callback exists and agrees, so pages the owner does not
        // want playing stay paused.
        if (fragment.textureVideoView != null && fragment.callback != null && fragment.callback.canResumePlayback(fragment)) {
            fragment.textureVideoView.startPlayLogic();
            fragment.mLoadState.showRequestLayout();
        }
    }

    @Override
    public void onPause() {
        // Pausing can throw IllegalStateException from the player; it is printed and the rest of
        // onPause still runs.
        super.onPause();
        try {
            if (textureVideoView != null) {
                textureVideoView.onVideoPause();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // preImageView is bound only once the page has been shown.
        if (preImageView != null) {
            preImageView.setVisibility(View.VISIBLE);
        }

        // Ends the duration measure only for a page that is currently shown, matching the start
        // made in lazyLoad.
        if (!isHidden() && getUserVisibleHint()) {
            trackShowDuration(false);
        }
    }

    /**
     * Gives the static resume body a way to reach the superclass onResume.
     */
    private void superOnResume() {
        super.onResume();
    }

    /**
     * Success reply for adding a like: stores and shows the pending count and sets the filled like
     * icon.
     */
    @Override
    public void onModelLoaded(BaseModel baseModel) {
        if (baseModel == null || tvLike == null) {
            return;
        }

        // Cleared only after the null checks, so a reply arriving after the views are unbound
        // leaves the gate set.
        likeInProgress = false;
        // The new count was computed in toggleLike before the request, e.g. 13 after liking an
        // item with "12".
        showItem.setLikeCount(Integer.toString(pendingLikeCount));
        tvLike.setText(showItem.getLikeCount());
        ibLike.setImageResource(R.drawable.show_detail_like1);
    }

    /**
     * A failed request only reopens the gate; the count and icon keep their old values.
     */
    @Override
    public void onModelFailed(BaseModel baseModel) {
        likeInProgress = false;
    }

    /**
     * Success reply for removing a like: stores and shows the pending count and sets the empty
     * icon.
     */
    @Override
    public void onModelSaved(BaseModel baseModel) {
        if (baseModel == null || tvLike == null) {
            return;
        }
        likeInProgress = false;
        showItem.setLikeCount(Integer.toString(pendingLikeCount));
        tvLike.setText(showItem.getLikeCount());
        ibLike.setImageResource(R.drawable.show_detail_like);
        // Tells other parts of the app that a like changed so they can refresh.
        EventBusHolder.mainBus.post(new LikeChangedEvent());
    }

    /**
     * Only reopens the like gate; nothing shown changes.
     */
    @Override
    public void onModelDeleted(BaseModel baseModel) {
        likeInProgress = false;
    }

    /**
     * Supplied by the page's owner through newInstance and dropped in onDetach.
     */
    public interface DetailCallback {
        /**
         * Called when the AR try starts from HomeActivity.
         */
        void onPlayReady();

        /**
         * Receives showId parsed as an int when the comment button is tapped.
         */
        void onCommentRequested(int position);

        /**
         * Asked on each resume whether this fragment may restart its video.
         */
        boolean canResumePlayback(Fragment fragment);
    }

    //endregion

}
