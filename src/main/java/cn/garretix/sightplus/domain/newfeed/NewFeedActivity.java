/*
 * Runs the screen where a user publishes the media file at the intent's "path" with a caption, a
 * public or private flag, an opt-in "hot" flag and an optional share platform. The publish button
 * runs a network check, then the forbidden-user check in canPublish, then a login check. Only
 * after all three does doPostBody show the upload dialog and hand the file to FeedUploadPresenter.
 * The presenter's outcome callbacks close the dialog; on success, onAction shares to the checked
 * platform when the post is public, then returns to HomeActivity and records tracking events.
 * privacyType, shareToHot, selectedRadio, actInfo and uploadProgress are shared across these
 * steps, and the event bus registration made in onCreate is undone in onDestroy.
 */
package cn.garretix.sightplus.domain.newfeed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.extract.ChoosePageActivity;
import cn.garretix.sightplus.domain.extract.VideoEditInfo;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.sharesdk.ShareBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.DensityUtil;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.model.MimeInfo;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mob.MobSDK;
import com.mob.tools.network.NetworkHelper;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActionSheetDialog;
import unnamed.CheckLoginAspectBinding;
import unnamed.CheckNetWorkAspectBinding;
import unnamed.DbManager;
import unnamed.EventBusHolder;
import unnamed.FeedUploadPresenter;
import unnamed.HomeRefreshEvent;
import com.bumptech.glide.Glide;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.OnClickAspect;
import unnamed.OnClickClosure;
import unnamed.PreferenceUtils2;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallback;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.ShareActionListeners;
import unnamed.ShareContent;
import unnamed.ShareDispatcher;
import unnamed.ShowDetailRefreshEvent;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

/**
 * Is its own click listener for every control wired in initView, and the ActionListener that
 * receives upload outcomes from the presenter built with it.
 */
public class NewFeedActivity extends SwipeBackActivity implements View.OnClickListener, ShareActionListeners.ActionListener {
    private ImageView thumbView;
    private TextView alphaView;
    /**
     * Caption limit: the counter reads "length/50" and is shown only for trimmed lengths 40
     * through 50.
     */
    private int maxLength = 50;
    private TextView leftCountView;
    /**
     * "0" means public and "1" means private; onClickBody toggles it, doPostBody uploads it, and
     * onAction shares only when it is "0".
     */
    private String privacyType = "0";
    private EditText contentEdit;
    private TextView privacyTipView;
    private LinearLayout privateHideLayout;
    private LinearLayout privateHideBgLayout;
    private RelativeLayout choosePageGroup;

    /**
     * Maps each radio button id (boxed Integer) to a share platform name; initView fills it and
     * onAction looks up getCheckedRadioButtonId() in it.
     */
    private HashMap platformNames = new HashMap();

    private String path;
    private ImageView iconView;
    /**
     * The radio whose selected flag is currently set; toggleRadio dereferences it, so initView
     * sets it to pengyouRadio before anything can toggle.
     */
    private RadioButton selectedRadio;
    private RadioButton pengyouRadio;
    private RadioButton friendsRadio;
    private RadioButton weiboRadio;
    private RadioButton qqZoneRadio;
    private RadioButton qqFriendRadio;
    private RadioButton facebookRadio;
    private RadioButton twitterRadio;
    private RadioGroup shareRadioGroup;

    /**
     * The "hot" checkbox; its state is copied into shareToHot as "1" or "0", and making the post
     * private unchecks it.
     */
    private CheckBox shareGoHotCheck;
    private ImageView shareHelpView;
    private String shareToHot = "0";
    /**
     * Created during field initialisation with this activity, so upload callbacks come back to the
     * overrides below.
     */
    private FeedUploadPresenter presenter = new FeedUploadPresenter(this);

    private final String shareTypeNone = "1";
    private final String shareTypeDefault = "0";

    private int shareType;
    private Dialog uploadDialog;
    /**
     * Read from the "rotation" extra, -1 when absent, and passed unchanged to startUpload.
     */
    private int rotation;
    /**
     * Runs on the thread that builds the activity, the main thread, and takes what==1 messages
     * from the download thread in shareToPlatform. The ShareBean carries the downloaded local
     * video path and the platform name; the path is stored on the ShareContent singleton before
     * the share is dispatched.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ShareBean bean = (ShareBean) msg.obj;
                    if (bean != null) {
                        ShareContent.getInstance(NewFeedActivity.this.getApplicationContext()).setFilePath(bean.videoPath);
                        new ShareDispatcher(bean.platform, SightPlusApplication.getApplication()).dispatchShare(6);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Replaced by a new main-looper handler on each updateUploadProgress call; onDestroy clears
     * its callbacks.
     */
    private Handler uploadHandler;
    private Thread shareThread;
    /**
     * Last published item, set by onAction and shareToPlatform; trackSharePlatform reads its ieId
     * for the share event label.
     */
    public ActInfo actInfo = null;
    /**
     * Highest percent shown so far. updateUploadProgress never moves it backwards, and each upload
     * outcome resets it to 0.
     */
    private int uploadProgress = 0;
    /**
     * Stays null until showUploadDialog first inflates the dialog; updateUploadProgress skips
     * updates while it is null.
     */
    private TextView progressText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_feed);
        // Lets mainBus deliver VideoEditInfo to onEventMainThread; onDestroy unregisters.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    protected void initView() {
        super.initView();
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        baseHelper().setTitleText(getString(R.string.upload_and_share));
        baseHelper().setRightNaviText(getString(R.string.publish));
        baseHelper().setNaviFlag(false);
        // Intent extras: "path" is the local media file and "rotation" goes to the upload.
        shareType = getIntent().getIntExtra("sharetype",0);
        path = getIntent().getStringExtra("path");
        rotation = getIntent().getIntExtra("rotation", -1);
        thumbView = (ImageView) findViewById(R.id.thumbView);
        alphaView = (TextView) findViewById(R.id.set_alpha);
        // Only the view's alpha is set, to 0.6.
        alphaView.setAlpha(0.6f);
        contentEdit = (EditText) findViewById(R.id.etContent);
        iconView = (ImageView) findViewById(R.id.iconView);
        iconView.setOnClickListener(this);
        privacyTipView = (TextView) findViewById(R.id.tvPrivacyTip);
        privacyTipView.setOnClickListener(this);
        leftCountView = (TextView) findViewById(R.id.tvLeftCount);
        pengyouRadio = (RadioButton) findViewById(R.id.share_pengyou);
        shareGoHotCheck = (CheckBox)findViewById(R.id.share_go_hot);
        shareHelpView = (ImageView)findViewById(R.id.share_help);
        privateHideLayout = (LinearLayout)findViewById(R.id.private_hide);
        privateHideBgLayout = (LinearLayout) findViewById(R.id.private_hide_bg);
        choosePageGroup = (RelativeLayout) findViewById(R.id.choose_page_group);

        shareGoHotCheck.setOnClickListener(this);
        shareHelpView.setOnClickListener(this);

        pengyouRadio.setOnClickListener(this);
        // Moments is the default choice; restoreSelectedPlatform below may move the selection, and
        // toggleRadio needs selectedRadio to be non-null.
        pengyouRadio.setSelected(true);
        selectedRadio = pengyouRadio;

        friendsRadio = (RadioButton) findViewById(R.id.share_friends);
        friendsRadio.setOnClickListener(this);
        weiboRadio = (RadioButton) findViewById(R.id.share_weibo);
        weiboRadio.setOnClickListener(this);
        qqZoneRadio = (RadioButton) findViewById(R.id.share_qq_zone);
        qqZoneRadio.setOnClickListener(this);
        qqFriendRadio = (RadioButton) findViewById(R.id.share_qq_friend);
        qqFriendRadio.setOnClickListener(this);
        facebookRadio = (RadioButton) findViewById(R.id.share_facebook_friend);
        facebookRadio.setOnClickListener(this);
        twitterRadio = (RadioButton) findViewById(R.id.share_twitter_friend);
        twitterRadio.setOnClickListener(this);
        shareRadioGroup = (RadioGroup) findViewById(R.id.linear_share);

        // Must run after every radio is looked up, because selectPlatform can toggle any of them.
        restoreSelectedPlatform();

        if (path != null) {
            // Skips both the memory and the disk cache, so each load decodes the file at this path
            // afresh.
            Glide.with(NewFeedActivity.this).load(new File(path)).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_img)
                    .into(thumbView);
        }
        // Starts as the bare limit "50"; onTextChanged replaces it with the "n/50" form and hides
        // it below 40 characters.
        leftCountView.setText("" + maxLength);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if( s == null ){
                    return;
                }
                // Counts the trimmed text, so "  hello " counts as 5.
                int length = s.toString().trim().length();
                // The text is updated only while the length is at most 50; longer input leaves the
                // last value, and the next check hides the view anyway.
                if (maxLength - length >= 0) {
                    leftCountView.setText(length+"/50");
                }

                // For example, 39 hides the counter, 45 shows it in scan_normal, 50 shows it in
                // button_normal, and 51 hides it again.
                if (length < 40 || length > 50) {
                    leftCountView.setVisibility(View.GONE);
                } else {
                    if (length == 50) {
                        leftCountView.setTextColor(ContextCompat.getColor(NewFeedActivity.this,R.color.button_normal));
                    }else {
                        leftCountView.setTextColor(ContextCompat.getColor(NewFeedActivity.this,R.color.scan_normal));
                    }
                    leftCountView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // radio button id -> share platform name
        platformNames.put(R.id.share_pengyou, WechatMoments.NAME);
        platformNames.put(R.id.share_friends, Wechat.NAME);
        platformNames.put(R.id.share_weibo, SinaWeibo.NAME);
        platformNames.put(R.id.share_qq_zone, QZone.NAME);
        platformNames.put(R.id.share_qq_friend, QQ.NAME);
        platformNames.put(R.id.share_facebook_friend, Facebook.NAME);
        platformNames.put(R.id.share_twitter_friend, Twitter.NAME);


        // Only ".mp4" files show the choose-page group and make the thumbnail open
        // ChoosePageActivity; any other path, or none, turns both off.
        if (path != null && path.endsWith(".mp4")){
            choosePageGroup.setVisibility(View.VISIBLE);
            thumbView.setOnClickListener(this);
        } else {
            choosePageGroup.setVisibility(View.GONE);
            thumbView.setOnClickListener(null);
        }
    }

    /**
     * Picks the starting platform. A logged-out user gets Moments. A logged-in user gets the
     * platform name saved under "shared_platform" by shareListener.onComplete. Failing that, the
     * first bound account in the order WeChat, Sina, QQ is used, so a user bound to Sina and QQ
     * starts on weiboRadio. With no bound account, Moments is used.
     */
    private void restoreSelectedPlatform() {
        List<String> platforms = new ArrayList<>();
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        if (TextUtils.isEmpty(userInfo.getToken())) {
            selectedRadio = pengyouRadio;
            pengyouRadio.setSelected(true);
        } else {
            String sharedPlatformName = PreferenceUtils2.getString(getApplicationContext(), "shared_platform");
            // A saved name that matches no known platform leaves the Moments default in place,
            // because selectPlatform ignores it.
            if (sharedPlatformName != null) {
                selectPlatform(sharedPlatformName);
            } else {
                if (userInfo.getIsWxBind() != null && userInfo.getIsWxBind().equals("1")) {
                    platforms.add(Wechat.NAME);
                }
                if (userInfo.getIsSinaBind() != null && userInfo.getIsSinaBind().equals("1")) {
                    platforms.add(SinaWeibo.NAME);
                }
                if (userInfo.getIsQqBind() != null && userInfo.getIsQqBind().equals("1")) {
                    platforms.add(QQ.NAME);
                }
                if (platforms.size() == 0) {
                    selectedRadio = pengyouRadio;
                    pengyouRadio.setSelected(true);
                } else if (platforms.size() >= 1) {
                    selectPlatform(platforms.get(0));
                }
            }
        }
    }

    /**
     * Maps a platform name to its radio. Names with no radio here, such as Instagram, change
     * nothing.
     */
    private void selectPlatform(String sharedPlatformName) {
        if (Wechat.NAME.equals(sharedPlatformName)) {
            selectRadioButton(friendsRadio);
        } else if (SinaWeibo.NAME.equals(sharedPlatformName)) {
            selectRadioButton(weiboRadio);
        } else if (QQ.NAME.equals(sharedPlatformName)) {
            selectRadioButton(qqFriendRadio);
        } else if (QZone.NAME.equals(sharedPlatformName)) {
            selectRadioButton(qqZoneRadio);
        } else if (WechatMoments.NAME.equals(sharedPlatformName)) {
            selectRadioButton(pengyouRadio);
        } else if (Facebook.NAME.equals(sharedPlatformName)) {
            selectRadioButton(facebookRadio);
        } else if (Twitter.NAME.equals(sharedPlatformName)) {
            selectRadioButton(twitterRadio);
        }
    }

    private void selectRadioButton(RadioButton radioButton) {
        // This guard is needed because toggleRadio on the radio that is already selected would
        // deselect it instead of keeping it.
        if (selectedRadio != radioButton) {
            toggleRadio(radioButton);
        }
    }

    @Override
    protected void onRightNaviBtnClick(View v) {
        // Wraps the click in a join point and passes it through the network-check advice; the real
        // work is in onRightNaviBtnClickBody.
        JoinPoint joinPoint = JoinPointFactory.makeJP(rightNaviClickPart, this, this, v);
        onRightNaviBtnClickAdvice(this, v, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // network check woven around onRightNaviBtnClick
    private static final void onRightNaviBtnClickAdvice(NewFeedActivity activity, View view, JoinPoint joinPoint,
            CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        // Without a connection, only a toast is shown and the body is skipped.
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            onRightNaviBtnClickBody(activity, view, proceedingJoinPoint);
        }
    }

    /**
     * Runs the base class's handler through superOnRightNaviBtnClick, since a static method cannot
     * call super. It then hides the keyboard and starts the post only when canPublish allows it.
     */
    private static final void onRightNaviBtnClickBody(NewFeedActivity activity, View view, JoinPoint joinPoint) {
        activity.superOnRightNaviBtnClick(view);
        activity.baseHelper().hideSoftInput();
        if (activity.canPublish()) {
            activity.doPost();
        }
    }

    /**
     * Returns false when the user is under a publish ban that has not yet expired, and shows the
     * matching dialog. Values from the in-memory user are preferred, with ProfileUtil's stored
     * values used when they are empty. The expiry is in seconds and is compared in milliseconds:
     * an expiry of 100 becomes 100000 ms, which is in the past, so publishing is allowed. A null
     * or non-numeric expiry throws NumberFormatException and also allows publishing.
     */
    private boolean canPublish() {
        boolean canPublish;
        try {
            SightPlusApplication application = (SightPlusApplication) getApplication();
            SightPlusApplication.UserInfo userInfo = application.user();
            String forbidLevel = userInfo.getForbidPublishType();
            if( TextUtils.isEmpty(forbidLevel)) {
                forbidLevel = ProfileUtil.getUserInfo(application, "forbidPublishType");
            }
            String expireTimeStr = userInfo.getPublishExpireTime();
            if (TextUtils.isEmpty(expireTimeStr)) {
                expireTimeStr = ProfileUtil.getUserInfo(application, "publishExpireTime");
            }

            long expireTime = Long.parseLong(expireTimeStr);
            if (expireTime * 1000L > System.currentTimeMillis()) {
                // forbidLevel "1" selects the permanent-ban message; any other value selects the
                // one-week message.
                if ("1".equals(forbidLevel)) {
                    showForbiddenDialog(1);
                } else {
                    showForbiddenDialog(0);
                }
                canPublish = false;
            } else {
                canPublish = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            canPublish = true;
        }
        return canPublish;
    }

    private void doPost() {
        // Passes through the login-check advice before doPostBody runs.
        JoinPoint joinPoint = JoinPointFactory.makeJP(doPostPart, this, this);
        doPostAdvice(this, joinPoint, CheckLoginAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // login check woven around doPost
    private static final void doPostAdvice(NewFeedActivity activity, JoinPoint joinPoint,
            CheckLoginAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
        // An empty token sends the current activity to login; otherwise, including when userInfo
        // is null, the upload body runs.
        if (userInfo != null && userInfo.getToken().length() <= 0) {
            NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        } else {
            doPostBody(activity, proceedingJoinPoint);
        }
    }

    /**
     * Shows the progress dialog first, then starts the upload, but only if DbManager has loaded.
     * If it has not, only a debug line is logged and no upload call is made.
     */
    private static final void doPostBody(NewFeedActivity activity, JoinPoint joinPoint) {
        activity.showUploadDialog();
        String token = ((SightPlusApplication) activity.getApplication()).user().getToken();
        if (!DbManager.getInstance(activity.getApplicationContext()).isLoaded()) {
            ArLog.d(activity.TAG, "DBManager inited failed...");
        } else {
            // The MimeInfo found for this path is sent with the upload and also used as the
            // publish-click tracking label.
            MimeInfo mi = DbManager.getInstance(activity.getApplicationContext()).getMimeInfo(activity.path);
            activity.presenter.startUpload(activity.shareToHot, activity.path, token, activity.privacyType, mi,
                    activity.contentEdit.getText().toString(), activity.rotation);

            //统计
            activity.trackVideoPublishButtonClick(mi);
        }
    }

    private void trackPublishSuccess(ActInfo at) {
        // Passes through SafeAspectBinding's advice, so an exception thrown while tracking is
        // logged and the publish flow continues.
        JoinPoint joinPoint = JoinPointFactory.makeJP(trackPublishSuccessPart, this, this, at);
        trackPublishSuccessAdvice(this, at, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // exceptions from the body are logged and swallowed
    private static final Object trackPublishSuccessAdvice(NewFeedActivity activity, ActInfo at, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The ActInfo is read back from the join point's first argument, which is the `at`
            // given to makeJP.
            trackPublishSuccessBody(activity, (ActInfo) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Sends the same VideoShareSuccess event to three sinks: StatisticsApi, MobclickAgent and the
     * TrackerBuilder request. The id is added only when actInfo is non-null.
     */
    private static final void trackPublishSuccessBody(NewFeedActivity activity, ActInfo actInfo, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        if (actInfo != null) {
            map.put("label", actInfo.getIeId());
        }
        StatisticsApi.logEventWithMap(activity.getApplicationContext(), DataTrackConstants.VideoShareSuccess, "click", map);
        MobclickAgent.onEvent(activity.getApplicationContext(), DataTrackConstants.VideoShareSuccess, map);
        Map<String, String> params = new HashMap<>();
        if( actInfo != null ) {
            params.put("ieid", actInfo.getIeId());
        }
        RequestCallback callback = RequestCallbackFactory.create();
        TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.VideoShareSuccess, params).send(callback);
    }

    private void trackVideoPublishButtonClick(MimeInfo mi) {
        // Same safe wrapping as trackPublishSuccess; a failure here cannot stop the upload that
        // was just started.
        JoinPoint joinPoint = JoinPointFactory.makeJP(trackVideoPublishPart, this, this, mi);
        trackVideoPublishButtonClickAdvice(this, mi, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // exceptions from the body are logged and swallowed
    private static final Object trackVideoPublishButtonClickAdvice(NewFeedActivity activity, MimeInfo mi, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            trackVideoPublishButtonClickBody(activity, (MimeInfo) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.stackTraceOf(e));
        }
        return null;
    }

    /**
     * Reports the publish-button click with the MimeInfo id as "label" and "ieid"; the maps stay
     * empty when mi is null.
     */
    private static final void trackVideoPublishButtonClickBody(NewFeedActivity activity, MimeInfo mi, JoinPoint joinPoint) {
        Map<String, String> map = new HashMap<>();
        if( mi != null ) {
            map.put("label", mi.getIeId());
        }
        StatisticsApi.logEventWithMap(activity.getApplicationContext(),DataTrackConstants.VideoPublishButton, "click",map);
        MobclickAgent.onEvent(activity.getApplicationContext(),DataTrackConstants.VideoPublishButton, map);
        Map<String, String> params = new HashMap<>();
        if( mi != null ) {
            params.put("ieid", mi.getIeId());
        }
        TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.VideoPublishButton, params).send(RequestCallbackFactory.create());
    }

    @Override
    public void onClick(View v) {
        try {
            // Every click goes through OnClickAspect. The closure carries this activity, the view
            // and the join point, and OnClickClosure's code decides when onClickBody is reached
            // with them.
            JoinPoint joinPoint = JoinPointFactory.makeJP(onClickPart, this, this, v);
            OnClickAspect aspect = OnClickAspect.aspectOf();
            Object[] args = {this, v, joinPoint};
            // the closure calls onClickBody with these arguments
            aspect.onClick(new OnClickClosure(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The closure can throw checked throwables; sneakyThrow rethrows them unchanged
            // without declaring them.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 跳转到下一级界面
     */
    public void navigateToNextView() {
        // Passes through the safe advice, so a failure to start HomeActivity is logged instead of
        // crashing.
        JoinPoint joinPoint = JoinPointFactory.makeJP(navigateToNextViewPart, this, this);
        navigateToNextViewAdvice(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // exceptions from the body are logged and swallowed
    private static final Object navigateToNextViewAdvice(NewFeedActivity activity, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getArgs();
            navigateToNextViewBody(activity, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.stackTraceOf(e));
        }
        return null;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP makes an existing HomeActivity come to the front with the
     * activities above it closed, reusing that instance. The "checkfragment" extra asks it for
     * FRAG_FOLLOW. The two refresh events are posted before this screen finishes.
     */
    private static final void navigateToNextViewBody(NewFeedActivity activity, JoinPoint joinPoint) {
        Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("checkfragment", "FRAG_FOLLOW");
        activity.startActivity(intent);
        EventBusHolder.mainBus.post(new ShowDetailRefreshEvent());
        EventBusHolder.mainBus.post(new HomeRefreshEvent());
        activity.finish();
    }

    /**
     * Public and static so that the click closure can call it with the activity passed in
     * explicitly.
     */
    public static final void onClickBody(NewFeedActivity activity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.iconView:
            case R.id.tvPrivacyTip:
                // Going private switches the lock icon, hides the share options and swaps in the
                // background layout. It also unchecks "hot" and resets shareToHot to "0", so a
                // private post is never sent as hot.
                if (activity.privacyType.equals("0")) {
                    activity.privacyTipView.setText(R.string.msg_privated);
                    activity.privacyType = "1";
                    activity.iconView.setImageResource(R.drawable.locked);
                    activity.privateHideLayout.setVisibility(View.GONE);
                    activity.privateHideBgLayout.setVisibility(View.VISIBLE);
                    if(activity.shareGoHotCheck.isChecked()){
                        activity.shareGoHotCheck.setChecked(false);
                        activity.shareToHot = "0";
                    }
                } else {
                    activity.privacyTipView.setText(R.string.msg_public);
                    activity.privacyType = "0";
                    activity.iconView.setImageResource(R.drawable.unlocked);
                    activity.privateHideLayout.setVisibility(View.VISIBLE);
                    activity.privateHideBgLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.share_pengyou:
                activity.toggleRadio(activity.pengyouRadio);
                break;
            case R.id.share_friends:
                activity.toggleRadio(activity.friendsRadio);
                break;
            case R.id.share_weibo:
                activity.toggleRadio(activity.weiboRadio);
                break;
            case R.id.share_qq_zone:
                activity.toggleRadio(activity.qqZoneRadio);
                break;
            case R.id.share_qq_friend:
                activity.toggleRadio(activity.qqFriendRadio);
                break;
            case R.id.share_facebook_friend:
                activity.toggleRadio(activity.facebookRadio);
                break;
            case R.id.share_twitter_friend:
                activity.toggleRadio(activity.twitterRadio);
                break;
            // Runs after the CheckBox has toggled itself, so updateShareToHot reads the new state.
            case R.id.share_go_hot:
                activity.updateShareToHot();
                break;
            case R.id.share_help:
                NavigateUtils.navigateToWebViewActivity(activity, "http://mobile.example/featured/index.html");
                break;
            // Opens frame selection for the video. Control then falls into the default branch,
            // which only breaks.
            case R.id.thumbView:
                Intent intent = new Intent(activity, ChoosePageActivity.class);
                intent.putExtra("path",activity.path);
                activity.startActivity(intent);
            default:
                break;
        }
    }

    private void updateShareToHot(){
        if(shareGoHotCheck.isChecked()){
            shareToHot = "1";
        } else {
            shareToHot = "0";
        }
    }

    /**
     * Uses the selected flag to track the choice, separately from the checked state. Clicking the
     * selected radio clears the group, so getCheckedRadioButtonId returns -1 and onAction shares
     * nothing. Clicking another radio deselects the previous one and makes the new one the
     * selected and checked radio.
     */
    private void toggleRadio(RadioButton radio) {
        if (radio.isSelected()) {
            radio.setChecked(false);
            shareRadioGroup.clearCheck();
            radio.setSelected(false);
        }else{
            selectedRadio.setSelected(false);
            radio.setChecked(true);
            radio.setSelected(true);
            selectedRadio = radio;
        }
    }

    @Override
    public void onAction(String action, String resp, ActInfo at) {
        dismissUploadDialog();
        uploadProgress = 0;
        if ("0".equals(this.privacyType)) {//share type is public
            Integer selected = shareRadioGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when nothing is checked, so this test skips
            // sharing.
            if(selected > 0) {
                String desc = contentEdit.getText().toString();
                // An empty caption is replaced by the album title string before sharing.
                at.setDesc(desc.length() == 0 ? getString(R.string.ar_album_title) : desc.toString());
                actInfo = at;
                shareToPlatform((String) platformNames.get(selected), at);
            }
        }
        navigateToNextView();
        trackPublishSuccess(at);
    }

    /**
     * Loads the link, image, text and title into the ShareContent singleton, then dispatches. The
     * "{lang}" placeholder in the link is replaced by the app language, so with "en",
     * ".../{lang}/v" becomes ".../en/v". An empty description falls back to the album title. Names
     * outside the handled list fall through and nothing is sent.
     */
    public void shareToPlatform(final String platform, ActInfo at) {
        actInfo = at;
        String desc = at.getDesc().length() == 0 ? getString(R.string.ar_album_title) : at.getDesc();
        String content = getString(R.string.ar_album_content);
        String linkUrl = at.getLink().replace("{lang}",((SightPlusApplication)getApplication()).getLanguage());
        String imgUrl = at.getPhoto();
        final String videoSrc = at.getVideo();
        ShareDispatcher dispatcher = new ShareDispatcher(platform, shareListener);
        ShareContent.getInstance(MobSDK.getContext())
                .setUrl(linkUrl)
                .setImageUrl(imgUrl)
                .setText(content)
                .setUrl(linkUrl)
                .setTitle(desc)
                .setTitleUrl(linkUrl);
        // These six platforms share the link content straight away through shareListener.
        if (Facebook.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (QQ.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (Wechat.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (WechatMoments.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (SinaWeibo.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (QZone.NAME.equals(platform)) {
            dispatcher.dispatchShare(4);
        } else if (platform.equals(Instagram.NAME) || platform.equals(Twitter.NAME)) {
            shareThread = new Thread() {
                @Override
                public void run() {
                    try {
                        NetworkHelper networkHelper = new NetworkHelper();
                        // Caches the remote video under "videos" and returns the local path placed
                        // in the ShareBean.
                        String videoPath = networkHelper.downloadCache(MobSDK.getContext(), videoSrc, "videos", true, null);

                        Message msg = Message.obtain();
                        msg.what = 1;
                        ShareBean bean = new ShareBean();
                        bean.platform = platform;
                        bean.videoPath = videoPath;
                        msg.obj = bean;
                        shareHandler.sendMessage(msg);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            };
            shareThread.start();
        }

    }

    /**
     * Sends one share event per successful share. Only the five WeChat, Weibo and QQ platform
     * names map to a button type; Facebook and Twitter leave type as "". The label and ieid come
     * from actInfo, which is set before dispatch.
     */
    private void trackSharePlatform(Platform platform, int action, HashMap<String, Object> res) {
        String name = platform.getName();
        if( TextUtils.isEmpty(name) ) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        String type = "";
        if (actInfo != null) {
            map.put("label", actInfo.getIeId());
        }
        if (name.equals(WechatMoments.NAME)) {
            type = DataTrackConstants.VideoShareMomentsButton;
        }else if (name.equals(Wechat.NAME)) {
            type = DataTrackConstants.VideoShareWechatButton;
        }else if (name.equals(SinaWeibo.NAME)) {
            type = DataTrackConstants.VideoShareWeiboButton;
        }else if (name.equals(QZone.NAME)) {
            type = DataTrackConstants.VideoShareQZoneButton;
        }else if (name.equals(QQ.NAME)) {
            type = DataTrackConstants.VideoShareQQfriendsButton;
        }
        StatisticsApi.logEventWithMap(NewFeedActivity.this,type, "click",map);
        MobclickAgent.onEvent(NewFeedActivity.this, type, map);
        Map<String, String> parameters = new HashMap<>();
        parameters.put("type", type);
        if (actInfo != null) {
            parameters.put("ieid", actInfo.getIeId());
        }
        RequestCallback callback = RequestCallbackFactory.create();
        TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.VideoShareType, parameters).send(callback);
    }



    /**
     * Callbacks for the link shares started in shareToPlatform; failures and completions show a
     * toast, and cancel does nothing.
     */
    PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.ssdk_oks_share_failed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_SHORT).show();

            String name = platform.getName();
            if (!TextUtils.isEmpty(name)) {
                // The saved name is what restoreSelectedPlatform preselects on the next visit.
                PreferenceUtils2.insertString(NewFeedActivity.this, "shared_platform", name);
            }
            trackSharePlatform(platform, action, res);
        }

        @Override
        public void onCancel(Platform platform, int action) {
        }
    };

    /**
     * This outcome closes the dialog and shows the uploading_failed string; unlike the other
     * outcomes, it leaves uploadProgress as it is.
     */
    @Override
    public void onSuccess(BaseModel res) {
        dismissUploadDialog();
        String message = getString(R.string.uploading_failed);
        baseHelper().showToast(message);
    }

    @Override
    public void onError2(String code) {
        uploadProgress = 0;
        dismissUploadDialog();
    }

    /**
     * Empty-result outcome: resets progress, closes the dialog and shows the url_exception
     * message.
     */
    @Override
    public void onEmpty() {
        uploadProgress = 0;
        dismissUploadDialog();
        String message = getString(R.string.url_exception);
        baseHelper().showToast(message);
    }

    /**
     * forbidType 1 picks the permanent-ban text; 0 or any other value keeps the one-week text. The
     * cancel button is relabelled to open the feedback screen, and the confirm button only closes
     * the dialog.
     */
    private void showForbiddenDialog(int forbidType) {
        String msgStr = getString(R.string.user_bean_forbidden_a_week);
        if (forbidType == 0) {
            msgStr = getString(R.string.user_bean_forbidden_a_week);
        } else if (1 == forbidType) {
            msgStr = getString(R.string.user_bean_forbidden_forever);
        }

        ActionSheetDialog act = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, msgStr)
                .setIntValue(R.id.dialog_des, Gravity.CENTER)
                .setText(R.id.cancell, getString(R.string.go_feedback))
                .setText(R.id.confirm, getString(R.string.i_know_that))
                .createAndShow();

        act.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackAPI.openFeedbackActivity();
                act.dismiss();
            }
        });
        act.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.dismiss();
            }
        });
    }


    public void updateUploadProgress(int progress) {
        // Progress may be reported from a worker thread, so the view update is posted to the main
        // looper.
        uploadHandler = new Handler(getMainLooper());
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                ArLog.d(TAG, "download percent ->> " + progress);
                // Ignores reports before the dialog exists and any lower than the last shown:
                // after 30, a late 25 is dropped and 40 is shown.
                if (progressText != null && progress >= uploadProgress) {
                    progressText.setText(getString(R.string.share_uploading) + progress + "%");
                    uploadProgress = progress;
                }
            }
        });
    }

    /**
     * Builds the dialog once and reuses it on later uploads together with its progressText. It is
     * 140dp square and not cancelable, so only an upload outcome or onDestroy closes it.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            View dialogView = View.inflate(this, R.layout.share_upload_dialog, null);
            progressText = (TextView) dialogView.findViewById(R.id.share_upload_progress_text);
            progressText.setText("0%");
            uploadDialog.setContentView(dialogView);
            Window win = uploadDialog.getWindow();
            win.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = DensityUtil.dip2px(this, 140);
            lp.height = DensityUtil.dip2px(this, 140);
            win.setAttributes(lp);
            uploadDialog.setCancelable(false);
            uploadDialog.show();
        } else {
            uploadDialog.show();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Delivered by mainBus. It reloads the thumbnail from the event's path, bypassing the caches,
     * so the new image appears even if the path is unchanged.
     */
    public void onEventMainThread(VideoEditInfo info) {
        if (info != null) {
            Glide.with(NewFeedActivity.this).load(new File(info.path)).asBitmap()
                    .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.default_img)
                    .into(thumbView);
        }
    }

    @Override
    protected void onDestroy() {
        // Tears down in order: dialog, pending progress posts, bus registration and presenter. It
        // then drops the share listener and thread references and clears queued share messages, so
        // none arrives after the activity is gone.
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
            uploadHandler = null;
        }
        EventBusHolder.mainBus.unregister(this);
        if(presenter != null) {
            presenter.release();
        }
        if (shareListener != null) {
            shareListener = null;
        }
        if (shareThread != null) {
            shareThread = null;
        }
        if (shareHandler != null) {
            shareHandler.removeCallbacksAndMessages(null);
        }
        ArLog.d(TAG, "uploadHander=" + uploadHandler);
        super.onDestroy();
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static click body reach the base class's onRightNaviBtnClick, which a static method
     * cannot call through super.
     */
    private void superOnRightNaviBtnClick(View view) {
        super.onRightNaviBtnClick(view);
    }

    /**
     * Static descriptors for the wrapped methods, built once by the static initializer below; each
     * makeJP call in this class pairs with one of them.
     */
    private static JoinPoint.StaticPart rightNaviClickPart = null;
    private static JoinPoint.StaticPart doPostPart = null;
    private static JoinPoint.StaticPart trackVideoPublishPart = null;
    private static JoinPoint.StaticPart onClickPart = null;
    private static JoinPoint.StaticPart navigateToNextViewPart = null;
    private static JoinPoint.StaticPart trackPublishSuccessPart = null;

    static {
        initJoinPointParts();
    }

    /**
     * Describes each wrapped method to the join point factory as a method-execution with its name,
     * declaring class, parameter types and names, and return type, so the advice bodies can
     * identify the call they wrap.
     */
    private static void initJoinPointParts() {
        JoinPointFactory factory = new JoinPointFactory("NewFeedActivity.java", NewFeedActivity.class);
        rightNaviClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onRightNaviBtnClick", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "android.view.View", "v", "", "void"), 334);
        doPostPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "doPost", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "", "", "", "void"), 409);
        trackVideoPublishPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "trackVideoPublishButtonClick", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "cn.garretix.sightplus.model.MimeInfo", "mi", "", "void"), 427);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "android.view.View", "v", "", "void"), 440);
        navigateToNextViewPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "navigateToNextView", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "", "", "", "void"), 521);
        trackPublishSuccessPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "trackPublishSuccess", "cn.garretix.sightplus.domain.newfeed.NewFeedActivity", "cn.garretix.sightplus.model.ActInfo", "at", "", "void"), 554);
    }

}
