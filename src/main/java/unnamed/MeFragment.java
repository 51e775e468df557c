/*
 * Backs a personal screen hosted in a HomeActivity. It shows either a login prompt or the
 * signed-in user's nickname and avatar, drives HomeActivity's Me red point and the setting item's
 * notice dot, and launches profile, login, charging, help, settings and share flows. User fields
 * come from the application's UserInfo and fall back to ProfileUtil stored values when a field is
 * empty. Clicks go through one shared MeClickListener. Event-bus handlers and charging navigation
 * run through static guard methods that catch and log any Throwable, and charging first passes a
 * network check and then a login check before ChargingActivity starts.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.charging.ChargingActivity;
import cn.garretix.sightplus.domain.charging.DayAddChargingModel;
import cn.garretix.sightplus.domain.home.HomeActivity;
import cn.garretix.sightplus.domain.im.LoginTencent;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.garretix.sightplus.general.net.RequestWrapper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.ItemLayoutGroup;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;
import com.huawei.android.pushagent.api.PushManager;
import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class MeFragment extends BaseFragment implements PlatformActionListener, TIMCallBack, ChargingCallbacks.ChargingListener {
    /**
     * Used as a marker: a signed-out invite click copies it to LoginActivity.logTag, and the
     * ToggleText handler matches event text against it.
     */
    final String logTag = getClass().getSimpleName();
    private ImageView avatarView;
    private LinearLayout loginClickLayout;
    private LinearLayout profileLayout;
    private LinearLayout loggedInLayout;
    private ItemLayoutGroup inviteItem;
    private ItemLayoutGroup galleryItem;
    private ItemLayoutGroup helpItem;
    /**
     * Package-visible so MeClickListener can clear its notice dot on a settings click.
     */
    ItemLayoutGroup settingItem;
    private ItemLayoutGroup watermarkItem;
    private ItemLayoutGroup chargingItem;
    private TextView nicknameView;
    /**
     * Set in onAttach and used as the context for application lookups and navigation. Paths that
     * touch the red point cast it to HomeActivity, so those paths need a HomeActivity host.
     */
    Activity hostActivity;
    /**
     * Filled by refreshProfileView. refreshLoginState reads the same values into its own locals
     * instead.
     */
    private String pwdStatus;
    private String mobileStatus;

    /**
     * The two parameters are stored in the arguments Bundle under "param1" and "param2".
     */
    public static MeFragment newInstance(String param1, String param2) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Must be set before onCreateView, because the refresh calls there reach the application
        // through it.
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the onEventMainThread handlers below; unregistered in onDestroy, so a
        // view destroy and recreate without a new onCreate keeps the fragment registered.
        EventBusHolder.mainBus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        avatarView = (ImageView) view.findViewById(R.id.me_cv_toux);
        loginClickLayout = (LinearLayout) view.findViewById(R.id.me_login_click);
        loggedInLayout = (LinearLayout) view.findViewById(R.id.me_login_after);
        profileLayout = (LinearLayout) view.findViewById(R.id.click_profile);
        nicknameView = (TextView) view.findViewById(R.id.me_nickname);
        inviteItem = (ItemLayoutGroup) view.findViewById(R.id.me_user_invite);
        galleryItem = (ItemLayoutGroup) view.findViewById(R.id.me_gallery_click);
        helpItem = (ItemLayoutGroup) view.findViewById(R.id.me_help_click);
        settingItem = (ItemLayoutGroup) view.findViewById(R.id.me_setting_click);
        watermarkItem = (ItemLayoutGroup) view.findViewById(R.id.me_watermark_click);
        chargingItem = (ItemLayoutGroup) view.findViewById(R.id.me_charging_click);

        // All clickable items share one MeClickListener, which picks the action by view id.
        inviteItem.setOnClickListener(clickListener);
        galleryItem.setOnClickListener(clickListener);
        helpItem.setOnClickListener(clickListener);
        settingItem.setOnClickListener(clickListener);
        watermarkItem.setOnClickListener(clickListener);

        // The notice dot starts hidden. refreshProfileView below may turn it back on for a
        // signed-in user.
        settingItem.setNoticeRedVisible(false);


        profileLayout.setOnClickListener(clickListener);
        chargingItem.setOnClickListener(clickListener);

        // Login state is refreshed first, which sets the red point and starts the feedback check.
        // The profile refresh then fills name, avatar and layout visibility.
        refreshLoginState();
        refreshProfileView();
        return view;

    }

    /**
     * For a signed-in user, shows HomeActivity's Me red point when password status is "1", mobile
     * status is "0" or first-login is "0", unless the current position is 4. Example: statuses "0"
     * and "1", first-login "0", position 2 gives a visible point. A null user or an empty token
     * changes nothing.
     */
    private void refreshLoginState() {

        SightPlusApplication app = (SightPlusApplication)hostActivity.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        if (null != user) {
            String pwdStatus = TextUtils.isEmpty(user.getPwdStatus()) ? ProfileUtil.getUserInfo(app, "pwdStatus") : user.getPwdStatus();
            String mobileStatus = TextUtils.isEmpty(user.getMobileStatus()) ? ProfileUtil.getUserInfo(app, "mobileStatus") : user.getMobileStatus();
            String token = TextUtils.isEmpty(user.getToken()) ? ProfileUtil.getUserInfo(app, "token") : user.getToken();
            String isFirstLogin = TextUtils.isEmpty(user.getIsFirstLogin()) ? ProfileUtil.getUserInfo(app, "isFirstLogin") : user.getIsFirstLogin();
            if (token != null && token.length() > 0) {
                HomeActivity activity = (HomeActivity) hostActivity;
                int currentPosition = activity.getCurrentPosition();
                boolean visibleFlag = (currentPosition == 4);
                activity.setMeRedPointVisible(("1".equals(pwdStatus) || "0".equals(mobileStatus) || "0".equals(isFirstLogin)) && !visibleFlag);

                // Only signed-in users query the feedback unread count, and that query can turn
                // both dots on.
                checkFeedbackUnread();
            }
        }
    }

    /**
     * Signed in: hides the login prompt, shows the signed-in layout, sets the setting dot unless
     * password status is "0" and mobile status is "1", then fills name and avatar. Signed out:
     * default avatar, login prompt shown, dot off. A null user leaves the views untouched.
     */
    private void refreshProfileView() {
        SightPlusApplication app = (SightPlusApplication)hostActivity.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        if (null != user) {
            String token = TextUtils.isEmpty(user.getToken()) ? ProfileUtil.getUserInfo(app, "token") : user.getToken();
            if (token != null && token.length() > 0) {
                String username = TextUtils.isEmpty(user.getUsername()) ? ProfileUtil.getUserInfo(app, "username") : user.getUsername();
                pwdStatus = TextUtils.isEmpty(user.getPwdStatus()) ? ProfileUtil.getUserInfo(app, "pwdStatus") : user.getPwdStatus();
                mobileStatus = TextUtils.isEmpty(user.getMobileStatus()) ? ProfileUtil.getUserInfo(app, "mobileStatus") : user.getMobileStatus();
                String nickname = TextUtils.isEmpty(user.getNickname()) ? ProfileUtil.getUserInfo(app, "nickname") : user.getNickname();

                if ("0".equals(pwdStatus) && "1".equals(mobileStatus)) {
                    settingItem.setNoticeRedVisible(false);
                } else {
                    settingItem.setNoticeRedVisible(true);
                }
                loginClickLayout.setVisibility(View.GONE);
                loggedInLayout.setVisibility(View.VISIBLE);

                // A non-empty nickname is shown as is. Failing that, a non-empty username shows
                // the generic user string, not the username itself. With neither, the guest string
                // stays.
                String defName = getString(R.string.guest);
                if (nickname != null && nickname.length() > 0) {
                    defName = nickname;
                } else if (username != null && username.length() > 0) {
                    defName = getString(R.string.sight_plus_user);
                }
                nicknameView.setText(defName);
                loadAvatar(user);
            } else  {
                GlideUtils.setCircleTargetImage(hostActivity, "", avatarView, R.drawable.me_tx_man);
                loginClickLayout.setVisibility(View.VISIBLE);
                loggedInLayout.setVisibility(View.GONE);
                settingItem.setNoticeRedVisible(false);
            }
        }
    }

    /**
     * View changes from the callback are posted with runOnUiThread. A count of zero or an error
     * only logs, so this check can turn the dots on but never off.
     */
    private void checkFeedbackUnread() {
        FeedbackAPI.getFeedbackUnreadCount(new IUnreadCountCallback() {
            @Override
            public void onSuccess(int i) {
                ArLog.d("FeedbackAPI", "FeedbackAPI:onSuccess->" + i);
                final HomeActivity activity = (HomeActivity) hostActivity;
                if (i > 0) {
                    ArLog.d(logTag, "is me red show after feed :--->>true");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.setMeRedPointVisible(true);
                            settingItem.setNoticeRedVisible(true);
                        }
                    });
                }
            }

            @Override
            public void onError(int i, String s) {
                ArLog.d("FeedbackAPI", "FeedbackAPI:onError->" + i);
            }
        });
    }

    /**
     * Created at field initialization with this fragment, so it already exists when onCreateView
     * attaches it to the views.
     */
    private MeClickListener clickListener = new MeClickListener(this);

    /**
     * Runs guardChargingNavigation with a fresh join point. Network and login failures end in a
     * toast or the login screen, and any Throwable is logged, never thrown to the caller.
     */
    final void navigateCharging() {
        JoinPoint joinPoint = Factory.makeJP(navigateChargingPoint, this, this);
        guardChargingNavigation(this, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Records the profile click through three analytics paths: StatisticsApi, MobclickAgent and
     * the event tracker.
     */
    final void onProfileClicked() {
        StatisticsApi.logEvent(hostActivity, "MyprofileButton", "click");
        MobclickAgent.onEvent(hostActivity,"MyprofileButton");
        TrackerBuilder.create().eventTracker().trackEvent("MyprofileButton", (Map) null).send(RequestCallbackFactory.create());
    }

    /**
     * Same three analytics calls for the album click, but exceptions are caught and printed. The
     * gallery navigation the caller already started is therefore unaffected.
     */
    final void onAlbumClicked() {
        try {
            StatisticsApi.logEvent(hostActivity, "MeAlbumButton", "click");
            MobclickAgent.onEvent(hostActivity,"MeAlbumButton");
            RequestCallback callback = RequestCallbackFactory.create();
            TrackerBuilder.create().eventTracker().trackEvent("MeAlbumButton", (Map) null).send(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openPersonMain() {
        // Request code 201. onActivityResult refreshes the profile only when this returns
        // RESULT_OK.
        NavigateUtils.navigateToPersonMain(hostActivity, 201);
    }

    final void openLogin() {
        // Request code 200. onActivityResult refreshes the profile for any result code.
        startActivityForResult(new Intent(hostActivity, LoginActivity.class), 200);
    }

    private void loadAvatar(SightPlusApplication.UserInfo user) {
        // The avatar URL is passed with the me_tx_man drawable, the same default image the
        // signed-out branch uses.
        String meTx = user.getAvatar();

        GlideUtils.setCircleTargetImage(hostActivity, meTx, avatarView, R.drawable.me_tx_man);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume, so profile data changed on other screens is shown on return.
        refreshProfileView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reapplies the transparent, light-mode status bar on every hide or show change, including
        // when being hidden.
        StatusBarUtil.transparencyBar(hostActivity);
        StatusBarUtil.StatusBarLightMode(hostActivity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until onAttach has set hostActivity.
        if (isVisibleToUser && hostActivity != null) {
            HomeActivity activity = (HomeActivity) hostActivity;
            // Becoming visible hides the Me red point and, if a user exists, asks the presenter to
            // add the daily integral for the user's token.
            activity.hideMeRedPoint();

            SightPlusApplication app = (SightPlusApplication)hostActivity.getApplication();
            SightPlusApplication.UserInfo user = app.user();
            if (null != user) {
                presenter.addDailyIntegral(user.getToken());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 comes from openLogin, 201 from openPersonMain and 400 from startCharging. Returning
        // from charging requests the daily integral again.
        if(requestCode == 200) {
            refreshProfileView();
        }
        if(requestCode == 201 && resultCode == Activity.RESULT_OK) {
            refreshProfileView();
        }
        if (requestCode == 400) {
            SightPlusApplication app = (SightPlusApplication)hostActivity.getApplication();
            SightPlusApplication.UserInfo user = app.user();
            presenter.addDailyIntegral(user.getToken());
        }
    }

    /**
     * The payload link is Recommend_SightPlus formatted with the app language, and the photo is
     * the fixed recommend image. A full-width bottom action sheet is shown, and each of its three
     * share buttons gets a listener holding this fragment, the payload and the dialog.
     */
    final void showShareDialog() {
        final SightPlus plus = new SightPlus();
        plus.link = String.format(RequestWrapper.Recommend_SightPlus, SightPlusApplication.getApplication().getLanguage());
        plus.photo = RequestWrapper.Recommend_SightPlus_Photo;
        final ActionSheetDialog dialog = new ActionSheetDialog.Builder(hostActivity)
                .setContentViewId(R.layout.dialog_clear_mark)
                .setFromBottom(true)
                .setFullWidth()
                .createAndShow();
        dialog.setClickListener(R.id.share_pengyou, new MomentsShareClickListener(this, plus, dialog));
        dialog.setClickListener(R.id.share_weibo, new WeiboShareClickListener(this, plus, dialog));
        dialog.setClickListener(R.id.share_qq_zone, new QZoneShareClickListener(this, plus, dialog));
    }

    /**
     * Does nothing before attachment. Text and URL depend on the platform name: Weibo gets its own
     * text and URL, QZone gets the shared text and the QZone URL, and any other name gets the
     * shared text and the Pengyou URL. One URL fills title URL, URL and site URL, and share
     * results come back to this fragment's PlatformActionListener methods.
     */
    private void shareToPlatform(String title, SightPlus plus) {
        if (hostActivity == null) return;
        OnekeyShare oks = new OnekeyShare();
        if (null != title) {
            oks.setPlatform(title);
        }
        oks.setCallback(this);
        oks.disableSSOWhenAuthorize();
        String url;
        String text;
        if (title.equals(SinaWeibo.NAME)) {
            url = RequestWrapper.Recommend_Clear_Logo_Weibo;
            text = getString(R.string.recommend_clear_logo_weibo);
        } else if (title.equals((QZone.NAME))) {
            text = getString(R.string.recommend_clear_logo);
            url = RequestWrapper.Recommend_Clear_Logo_QZone;
        } else {
            text = getString(R.string.recommend_clear_logo);
            url = RequestWrapper.Recommend_Clear_Logo_Pengyou;
        }
        if (url != null) {
            oks.setTitleUrl(url);
            oks.setText(text);
            oks.setTitle(text);
            oks.setImageUrl(plus.photo);
            oks.setUrl(url);
            oks.setComment(text);
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(url);
            oks.show(hostActivity);
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        SightPlusApplication app = (SightPlusApplication)hostActivity.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        presenter.updateWatermark(user.getToken());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }

    /**
     * Built at field initialization with this fragment. Used for daily integral and watermark
     * requests.
     */
    private WatermarkPresenter presenter = new WatermarkPresenter(this);

    @Override
    public void onChargingResult(BaseModel result) {
        // A non-null result stores watermark "1" in the profile through a one-field JSON object. A
        // JSON failure is only printed.
        if (null != result) {
            try {
                JSONObject json = new JSONObject();
                json.put("watermark", "1");
                ProfileUtil.updateFromJSON(SightPlusApplication.getApplication(), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onChargingFailure(BaseModel result) {
    }

    @Override
    public void onDayAddCharging(DayAddChargingModel model) {
        // Shows the day's added integral on the charging item. For example, dayIntergral 5 shows
        // "+5°".
        chargingItem.setRightTextVisible("+" + model.result.dayIntergral + "\u00b0");
    }

    @Override
    public void onChargingRefresh() {
    }

    @Override
    public void onDestroyView() {
        // Clears the background drawable's callback so the drawable no longer refers to the view
        // being torn down.
        if(avatarView != null && avatarView.getBackground() != null) {
            avatarView.getBackground().setCallback(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBusHolder.mainBus.unregister(this);
    }

    /**
     * Each onEventMainThread overload builds a join point and calls a guard that catches and logs
     * any Throwable, so a failure inside the handler does not propagate.
     */
    public void onEventMainThread(BooleanHolder event) {
        JoinPoint joinPoint = Factory.makeJP(followLoginPoint, this, this, event);
        guardFollowLoginHandler(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public void onEventMainThread(ToggleText event) {
        JoinPoint joinPoint = Factory.makeJP(followLoginSuggestPoint, this, this, event);
        guardFollowLoginSuggestHandler(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    public void onEventMainThread(LoginTencent event) {
        JoinPoint joinPoint = Factory.makeJP(loginTencentPoint, this, this, event);
        onLoginTencentHandledGuard(this, event, joinPoint, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Reads the user id and the TLS sign from the stored profile and logs in to IM with this
     * fragment as the callback, which leads to onSuccess or onError below.
     */
    private void registerIm() {
        String userName = ProfileUtil.getUserInfo(SightPlusApplication.getApplication(), "id");
        String tlsToken = ProfileUtil.getUserInfo(SightPlusApplication.getApplication(), "tlsLoginSign");
        ImAuth.login(userName, tlsToken, this);
    }

    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onSuccess() {
        NotificationHelper.getInstance();
        MessageDispatcher.getInstance();
        String deviceManufaturer = Build.MANUFACTURER;
        // Xiaomi devices register with MiPush only when isAppProcessAlive is true. HUAWEI devices
        // request a push token, and other makers skip vendor push. Offline push and the IM profile
        // update run in every case.
        if(deviceManufaturer.equals("Xiaomi") && isAppProcessAlive()) {
            MiPushClient.registerPush(hostActivity, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        } else if(deviceManufaturer.equals("HUAWEI")) {
            PushManager.requestToken(hostActivity);
        }
        enableOfflinePush();
        updateImProfile();
    }

    /**
     * Returns true at once when the fragment is not added. Otherwise it returns true only if a
     * running process has this process's pid and uses the package name as its process name.
     */
    private boolean isAppProcessAlive() {
        if(this.isAdded() == false)
            return true;
        ActivityManager mActivityManager = (ActivityManager)hostActivity.getSystemService(hostActivity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> mAppProcessInfoList = mActivityManager.getRunningAppProcesses();
        String mPackageName = hostActivity.getPackageName();
        int mPid = android.os.Process.myPid();

        boolean bIsLive = false;
        for(ActivityManager.RunningAppProcessInfo appProcess: mAppProcessInfoList) {
            if(appProcess.pid == mPid && mPackageName.equals(appProcess.processName)) {
                bIsLive = true;
                break;
            }
        }
        if(bIsLive) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Only the enabled flag is set on fresh settings before they are applied to TIMManager.
     */
    private void enableOfflinePush() {
        TIMOfflinePushSettings mSettings = new TIMOfflinePushSettings();
        mSettings.setEnabled(true);
        TIMManager.getInstance().setOfflinePushSettings(mSettings);
    }

    /**
     * Copies nickname, avatar URL and signature from UserInfo to the IM profile. Both outcomes of
     * the update are ignored.
     */
    private void updateImProfile() {
        SightPlusApplication app = (SightPlusApplication) SightPlusApplication.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
        param.setNickname(user.getNickname());
        param.setFaceUrl(user.getAvatar());
        param.setSelfSignature(user.getSignature());
        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }
    /**
     * Static join point descriptions, assigned once by initPointcuts in the static initializer
     * before any instance method can read them.
     */
    private static JoinPoint.StaticPart navigateChargingPoint = null;
    private static JoinPoint.StaticPart followLoginPoint = null;
    private static JoinPoint.StaticPart followLoginSuggestPoint = null;
    private static JoinPoint.StaticPart loginTencentPoint = null;

    static {
        initPointcuts();
    }

    private static void initPointcuts() {
        final Factory jpf = new Factory("MeFragment.java", MeFragment.class);
        navigateChargingPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("2", "navigateCharing", "cn.garretix.sightplus.domain.personal.MeFragment", "", "", "", "void"), 332);
        followLoginPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.personal.MeFragment", "cn.garretix.sightplus.event.ui.FollowIsLogin", "event", "", "void"), 518);
        followLoginSuggestPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.personal.MeFragment", "cn.garretix.sightplus.event.ui.FollowIsLoginWithSuggest", "event", "", "void"), 528);
        loginTencentPoint =
                jpf.makeSJP("method-execution",
                        jpf.makeMethodSig("1", "onEventMainThread", "cn.garretix.sightplus.domain.personal.MeFragment", "cn.garretix.sightplus.domain.im.LoginTencent", "event", "", "void"), 537);
    }

    /**
     * Second stage of charging navigation, reached from checkNetwork only when the network is
     * connected.
     */
    private static final void checkLogin(MeFragment org, JoinPoint joinPoint, CheckLoginAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication app = SightPlusApplication.getApplication();
        SightPlusApplication.UserInfo user = app.user();
        // A user with a non-empty token proceeds to charging; otherwise the current activity is
        // sent to the login screen.
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            startCharging(org, proceedingJoinPoint);
        } else {
            NavigateUtils.navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        }
    }

    /**
     * First stage. With no network a toast is shown and the login check never runs.
     */
    private static final void checkNetwork(MeFragment org, JoinPoint joinPoint, CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            runWithLoginCheck(org, proceedingJoinPoint);
        }
    }

    /**
     * Request code 400 makes onActivityResult request the daily integral again on return. The
     * intent's context is baseActivity, not hostActivity.
     */
    private static final void startCharging(MeFragment fragment, JoinPoint joinPoint) {
        fragment.startActivityForResult(new Intent(fragment.baseActivity, ChargingActivity.class), 400);
    }

    /**
     * Entry point from navigateCharging. The order is network check, then login check, then
     * ChargingActivity, with the same join point passed through each stage. Always returns null.
     */
    private static final Object guardChargingNavigation(MeFragment org, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // Any Throwable from the network and login checks is only logged.
            proceedingJoinPoint.getArgs();
            runWithNetworkCheck(org, proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.toLogString(throwable));
        }
        return null;
    }

    private static final void runWithNetworkCheck(MeFragment org, JoinPoint joinPoint) {
        checkNetwork(org, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    private static final void runWithLoginCheck(MeFragment org, JoinPoint joinPoint) {
        checkLogin(org, joinPoint, CheckLoginAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    /**
     * An enabled event requests the daily integral again. A disabled one resets the charging item
     * to "+0°".
     */
    private static final void onFollowLoginHandled(MeFragment org, BooleanHolder event, JoinPoint joinPoint) {
        if (event.enabled) {
            SightPlusApplication app = (SightPlusApplication)org.hostActivity.getApplication();
            SightPlusApplication.UserInfo user = app.user();
            org.presenter.addDailyIntegral(user.getToken());
        } else {
            org.chargingItem.setRightTextVisible("+0\u00b0");
        }
    }

    private static final Object guardFollowLoginHandler(MeFragment org, BooleanHolder event, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // The event is read from the join point's first argument, the object given to
            // onEventMainThread, and any Throwable is logged.
            onFollowLoginHandled(org, (BooleanHolder) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.toLogString(throwable));
        }
        return null;
    }

    private static final void onFollowLoginSuggestHandled(MeFragment org, ToggleText event, JoinPoint joinPoint) {
        // Acts only when the event is checked and its text equals this fragment's logTag, the
        // value MeClickListener stored on a signed-out invite click. It then opens the invite page
        // and clears LoginActivity.logTag.
        if (event.checked && event.text.equals(org.logTag)) {
            NavigateUtils.navigateToUserInvite(org.baseActivity);
            LoginActivity.logTag = null;
        }
    }

    /**
     * Package-level bridge that lets the three share listeners reach the private shareToPlatform.
     */
    static void shareToPlatformAccess(MeFragment org, String title, SightPlus plus){
        org.shareToPlatform(title, plus);
    }

    private static final void onLoginTencentHandled(MeFragment org, LoginTencent event, JoinPoint joinPoint) {
        // Only a login event starts IM registration; other events are ignored.
        if (event.isLogin) {
            org.registerIm();
        }
    }

    /**
     * Same guard pattern as the other event handlers: the ToggleText comes from the join point's
     * first argument, and any Throwable is logged and swallowed.
     */
    private static final Object guardFollowLoginSuggestHandler(MeFragment org, ToggleText event, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            onFollowLoginSuggestHandled(org, (ToggleText) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.toLogString(throwable));
        }
        return null;
    }

    /**
     * Guard for LoginTencent events. The event comes from the join point's arguments, and a
     * failure during IM registration is logged, not rethrown.
     */
    private static final Object onLoginTencentHandledGuard(MeFragment org, LoginTencent event, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            onLoginTencentHandled(org, (LoginTencent) proceedingJoinPoint.getArgs()[0], proceedingJoinPoint);
        } catch (Throwable throwable) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.toLogString(throwable));
        }
        return null;
    }

}
