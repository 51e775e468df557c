/*
 * Application subclass that starts the app's third-party services and holds state shared across
 * the whole process. onCreate runs a fixed sequence of init steps, starting with initAppInfo,
 * which stores this instance and its context in static fields that getApplication, getContext and
 * getLanguage read later. The saved user profile is loaded from the "user" preferences into the
 * inner UserInfo, and a cached config JSON sets Labels.label. As a PlatformActionListener it
 * receives share results and logs each completed share to three analytics channels, using the
 * itemsEntity and atForIeId fields that callers set beforehand. It also counts started activities
 * to log moves between foreground and background, while the static camera, AR tracking and network
 * flags are plain getter/setter pairs.
 */
package cn.garretix.sightplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import cn.garretix.sightplus.ResponseModel.AppVersionResponse;
import cn.garretix.sightplus.domain.abtest.ConfigModel;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.CampaignChannel;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.util.ARDownloadManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bugtags.library.Bugtags;
import com.calletix.weldevo.commonframe.base.BaseApplication;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.analytics.MobclickAgent;

import org.ixvito.sdk.Ixvito;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppInfoUtil;
import unnamed.StringUtil;
import unnamed.CrashHandler;
import unnamed.LeakCanaryHelper;
import unnamed.RequestCallbackFactory;
import unnamed.TrackerBuilder;
import unnamed.MultiDexHelper;
import unnamed.Labels;
import unnamed.NotificationHelper;
import unnamed.SharedUpdateNotifier;
import unnamed.FeedbackManager;
import unnamed.DataListManager;
import unnamed.ShareManager;
import unnamed.ImManager;
import unnamed.StatisticsApi;

public class SightPlusApplication extends BaseApplication implements PlatformActionListener {

    public String curModelType = "0";
    public boolean hadShowRecTip = false;
    /**
     * Number of activities between onStart and onStop; zero means no activity of this app is
     * started. Only the lifecycle callbacks below change it.
     */
    private static int activityCount;
    /**
     * Set to false by any onActivityCreated and to true by onActivityStarted; together with
     * activityCount == 0 it tells a return from the background apart from a fresh launch.
     */
    private static boolean isBackstage = true;
    // 用户信息
    private UserInfo _user;
    /**
     * Stays null until setIntervalTime is called, so a caller that unboxes it must handle null
     * first.
     */
    private static Long intervalTime;
    private static String cmt;
    private static String cacheSize;
    private static boolean isARTargetLost = true;//定一个变量控制是否追踪到目标
    private static boolean isBackCamera;
    private static boolean isCameraSuccess = false;
    private static boolean isDirectRe1 = false;
    private static boolean isDirectRe2 = false;
    private static boolean netState = false;
    /**
     * Both are filled by initAppInfo from the installed package's version info and stay null until
     * onCreate runs.
     */
    public static String version;
    public static String code;
    public enum StartPage {DEFAULT, SCAN_AR, EXPLORE_AR}

    /**
     * Set in initAppInfo at the start of onCreate; getApplication returns null before that.
     */
    private static SightPlusApplication application;

    public static SightPlusApplication getApplication() {
        return application;
    }

    /**
     * The application itself, kept static so getContext and getLanguage work without a context
     * from the caller.
     */
    private static Context context;
    private final String TAG = this.getClass().getSimpleName();
    private AppVersionResponse.AppVersionInfo appVersionInfo;
    /**
     * Derived in initUserInfo: true only when the saved watermark preference is exactly "1".
     */
    public boolean removeWaterMark;
    public boolean needUpdateByClearCache;

    /**
     * The lifecycle callbacks here never update it; it only holds whatever setCurrent was last
     * given.
     */
    private Activity mCurrent = null;
    /**
     * Replaced with a new list on every getGalleryInfo call.
     */
    private ArrayList<String> items;
    public static String channel ;
    public static String deviceid ;
    public static boolean showLogupload = false;
    /**
     * Read by onComplete: when non-null, its id and ieid are added to the share tracking event.
     */
    public ActInfo atForIeId = null;
    /**
     * 分享采集
     */
    public ShowListModel.ResultEntity.ItemsEntity itemsEntity = null;


    @Override
    public void onCreate() {
        super.onCreate();

        // initAppInfo must run first, because the static application, context and version fields
        // it fills are null until then.
        initAppInfo();
        initExecptionHandler();
        initShareSDK();
        initAliFeedBack();
        // Also installs the offline push listener, which only takes effect in the main process.
        initTencentIm();
        initDataList();
        initLeakCanary();
        initArDownloadDirectory();
        initBugtags();
        Ixvito.getInstance(this);
        initUserInfo();
        initConfigMode();
        initLifeCallback();
    }

    private void initAppInfo() {
        context = this;
        application = this;
        version = AppInfoUtil.getVersionName(this);
        // The version code is stored as a string, e.g. 42 becomes "42".
        code = AppInfoUtil.getVersionCode(this)+"";
        deviceid = AppInfoUtil.getDeviceId(this);
        channel = CampaignChannel.getChannelName(this);
    }

    /**
     * app 启动的时候检查
     */
    private void initArDownloadDirectory() {
        ARDownloadManager.getInstance(this);
        ARDownloadManager.ensureDirectory();
    }

    private void initExecptionHandler() {
        CrashHandler.getInstance().init(this);
    }

    private void initShareSDK() {
        ShareManager.getInstance().init(this);
    }

    private void initAliFeedBack() {
        FeedbackManager.getInstance().init(this);
    }

    private void initTencentIm() {
        ImManager.getInstance().init(this, false);
        setImPushListener();
    }

    /**
     * 监听应该处于前台还是后台
     */
    private void initLifeCallback() {
        // From here on, activity start and stop events drive activityCount and isBackstage.
        registerActivityLifecycleCallbacks(callbacks);
    }

    private void initBugtags() {
        Bugtags.start("YOUR_BUGTAGS_APP_KEY", this, 0);
    }

    private void initDataList() {
        DataListManager.getInstance().init(this);
    }

    private void initLeakCanary() {
        // The guard keeps LeakCanary from being set up twice in the same process.
        if (!LeakCanaryHelper.isInitialized(this)) {
            LeakCanaryHelper.init(this);
        }
    }
    public  ConfigModel configModel;

    /**
     * Loads the last saved config JSON from the preferences key CONFIG_MODEL. An empty value or a
     * null parse result leaves configModel null and Labels.label unchanged; when an item named
     * record_entry exists, its value becomes Labels.label.
     */
    private void initConfigMode() {
        String configConfig = SPSharedPreferencesUtil.getString(this, "CONFIG_MODEL");
        if (!StringUtil.isEmpty(configConfig)) {
            configModel = ConfigModel.fromJson(configConfig);
            if (configModel != null && configModel.getResult().getItemByName("record_entry") != null) {
                Labels.label = configModel.getResult().getItemByName("record_entry").getValue();
            }
        }
    }


    public static Long getIntervalTime() {
        return intervalTime;
    }

    public static void setIntervalTime(Long intervalTime) {
        SightPlusApplication.intervalTime = intervalTime;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Holds the latest version info a caller passes in; this class never fetches it itself.
     */
    public void setAppVersion(AppVersionResponse.AppVersionInfo versionInfo) {
        this.appVersionInfo = versionInfo;
    }

    public AppVersionResponse.AppVersionInfo getAppVersion() {
        return appVersionInfo;
    }

    /**
     * A user counts as logged in when the stored token is non-empty. getToken maps null to "", so
     * after initUserInfo with no saved token this returns false.
     */
    public boolean isUserLogin() {
        return user().getToken() != null && user().getToken().length() > 0;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so this install happens ahead of every init
        // step.
        MultiDexHelper.install(this);
    }

    public UserInfo user() {
        return _user;
    }


    public Activity getCurrent() {
        return mCurrent;
    }

    public void setCurrent(Activity mCurrent) {
        this.mCurrent = mCurrent;
    }

    /**
     * 获取当前的语言标记
     */
    public String getLanguage() {
        // Maps the system_language resource of the current locale to a language tag: EN gives
        // en_us, CHT gives zh_tw, and CHS or any other value gives zh_cn. It reads the static
        // context, so initAppInfo must have run.
        String current = getContext().getResources().getString(R.string.system_language);
        String result = "zh_cn";
        if (current.equals("EN")) {
            result = "en_us";
        } else if (current.equals("CHS")) {
            result = "zh_cn";
        } else if (current.equals("CHT")) {
            result = "zh_tw";
        }
        return result;
    }

    public static String getCmt() {
        return cmt;
    }

    public static void setCmt(String cmt) {
        SightPlusApplication.cmt = cmt;
    }

    public static String getCacheSize() {
        return cacheSize;
    }

    public static void setCacheSize(String cacheSize) {
        SightPlusApplication.cacheSize = cacheSize;
    }

    public static boolean isARTargetLost() {
        return isARTargetLost;
    }

    public static void setIsARTargetLost(boolean isARTargetLost) {
        SightPlusApplication.isARTargetLost = isARTargetLost;
    }

    public static boolean isBackCamera() {
        return isBackCamera;
    }

    public static void setIsBackCamera(boolean isBackCamera) {
        SightPlusApplication.isBackCamera = isBackCamera;
    }

    public static boolean isCameraSuccess() {
        return isCameraSuccess;
    }

    public static void setIsCameraSuccess(boolean isCameraSuccess) {
        SightPlusApplication.isCameraSuccess = isCameraSuccess;
    }

    public static boolean isDirectRe1() {
        return isDirectRe1;
    }

    public static void setIsDirectRe1(boolean isDirectRe1) {
        SightPlusApplication.isDirectRe1 = isDirectRe1;
    }

    public static boolean isDirectRe2() {
        return isDirectRe2;
    }

    public static void setIsDirectRe2(boolean isDirectRe2) {
        SightPlusApplication.isDirectRe2 = isDirectRe2;
    }

    public static boolean isNetState() {
        return netState;
    }

    public static void setNetState(boolean netState) {
        SightPlusApplication.netState = netState;
    }

    /**
     * ShareSDK callback for a finished share. An empty platform name logs nothing. Otherwise the
     * name picks the event name, and a platform outside the five listed leaves it as the empty
     * string, which is still sent.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        String name = platform.getName();
        if (!TextUtils.isEmpty(name)) {
            Map<String, String> map = new HashMap<>();
            // The label is added only when a caller has recorded the shared item beforehand.
            if (itemsEntity != null) {
                map.put("label", itemsEntity.getActivityId());
            }

            String eventName = "";
            if (name.equals(WechatMoments.NAME)) {//微信朋友圈
                eventName = DataTrackConstants.ShowMomentsButton;
            } else if (name.equals(Wechat.NAME)) {//微信好友
                eventName = DataTrackConstants.ShowWechatButton;
            } else if (name.equals(SinaWeibo.NAME)) {//微博
                eventName = DataTrackConstants.ShowWeiboButton;
            } else if (name.equals(QZone.NAME)) {//qq空间
                eventName = DataTrackConstants.ShowQZoneButton;
            } else if (name.equals(QQ.NAME)) {//qq好友
                eventName = DataTrackConstants.ShowQQfriendsButton;
            }
            // The same event and map go to StatisticsApi, with "click" as the action, and to
            // MobclickAgent.
            StatisticsApi.logEventWithMap(this, eventName, "click", map);
            MobclickAgent.onEvent(this, eventName, map);
            Map<String, String> mapData = new HashMap<>();
            mapData.put("type", eventName);
            if (atForIeId != null) {
                mapData.put(DataTrackConstants.showid, atForIeId.getId());
                mapData.put("ieid", atForIeId.getIeId());
            }
            // The second event is always named ShowShareType and carries the platform-specific
            // name under type, so an unknown platform is tracked with an empty type.
            TrackerBuilder.create().eventTracker()
                    .track(DataTrackConstants.ShowShareType, mapData)
                    .setCallback(RequestCallbackFactory.create());
        }
    }

    /**
     * Errors and cancellations only log the action code; no analytics event is sent.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        ArLog.d("onError", "i=" + i);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ArLog.d("onCancel", "i=" + i);
    }


    /**
     * Tracks foreground state by counting started activities. On a cold launch, onActivityCreated
     * sets the flag to false, so the first start logs nothing and leaves count 1 with the flag
     * true. Pressing Home stops the activity, and count 0 logs the move to the background.
     * Returning starts it with the flag true and count 0, so the return is logged; an activity
     * created in between resets the flag and suppresses that log.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            isBackstage = false;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (isBackstage && activityCount == 0) {
                // 系统从后台唤起 appDidSetActive
                ArLog.d("TAG", "从后台打开");
            }
            activityCount++;
            isBackstage = true;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Paired with the increment in onActivityStarted; reaching zero means the last started
            // activity has stopped.
            activityCount--;
            if (activityCount == 0) {
                // 系统退到后台 appWillResignActive
                ArLog.d("TAG", "退到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * Registers the offline push handler only when MsfSdkUtils reports the main process, so other
     * processes of the app install none. A notification is acted on only when its group option is
     * ReceiveAndNotify: the shared update notifier fires first, then a notification is shown using
     * the application context.
     */
    public void setImPushListener() {

        if (MsfSdkUtils.isMainProcess(this)) {
            //设置离线推送监听器
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                        SharedUpdateNotifier.getInstance().notifyUpdate();
                        NotificationHelper.getInstance().showOfflineNotification(getApplicationContext(), notification);
                    }
                }
            });
        }

    }

    /**
     * Lists saved photos and videos under Pictures/SightPlus on external storage, oldest first. A
     * missing folder is created with mkdir, which makes only that last folder and whose result is
     * not checked; if listFiles then returns null, the empty list comes back. The result is also
     * stored in items.
     */
    public ArrayList<String> getGalleryInfo() {
        File path = new File(Environment.getExternalStorageDirectory().getPath() +"/Pictures/SightPlus/");
        if (!path.exists()) {
            ArLog.d(TAG, " dir SightPlus not exits");
            path.mkdir();
        }
        path.getPath();

        items = new ArrayList<>();
        if (path != null) {
            File[] files = path.listFiles();
            if (files == null) {
                return items;
            }
            // Sorts by lastModified in ascending order: files stamped 200 and 100 end up ordered
            // as 100, then 200.
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return 1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
            for (File f : files) {
                String file = f.getAbsolutePath();
                // The regex must match the whole absolute path, so only names ending in lower-case
                // .jpg or .mp4 are kept; photo.JPG, clip.mov and subfolders such as icon are
                // skipped.
                if (file.matches(".+\\.jpg")) {
                    items.add(file);
                } else if (file.matches(".+\\.mp4")) {
                    items.add(file);
                }
            }
            // Makes sure an icon subfolder exists after the listing; it is created only when
            // absent and does not affect the returned list.
            String path1 = Environment.getExternalStorageDirectory().getPath() +"/Pictures/SightPlus/icon/" ;
            File file = new File(path1);
            if(!file.exists()){
                file.mkdir();
            }
            ArLog.d(TAG, "icon exist");
        }
        return items;
    }

    /**
     * 用户登录信息
     */
    public void initUserInfo(){
        // Rebuilds UserInfo from the private "user" preferences. Every string key falls back to
        // "", so a fresh install gives an empty profile with an empty token. The token passes
        // through setToken, which URL-encodes it, so "a b+c" is held as "a+b%2Bc".
        Context context = this;
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        _user = new SightPlusApplication.UserInfo();
        _user.setId(pref.getString("id", ""));
        _user.setUsername(pref.getString("username", ""));
        _user.setToken(pref.getString("token", ""));
        _user.setAvatar(pref.getString("avatar", ""));
        _user.setNickname(pref.getString("nickname", ""));
        _user.setMobile(pref.getString("mobile", ""));
        _user.setPassword(pref.getString("password", ""));
        _user.setIsChanged(pref.getString("is_changed", ""));
        _user.setIsWxBind(pref.getString("is_wx_bind", ""));
        _user.setIsQqBind(pref.getString("is_qq_bind", ""));
        _user.setIsSinaBind(pref.getString("is_sina_bind", ""));
        _user.setIsExistPwd(pref.getString("isExistPwd", ""));
        _user.setPwdStatus(pref.getString("pwdStatus", ""));
        _user.setMobileStatus(pref.getString("mobileStatus", ""));
        _user.setGender(pref.getString("gender", ""));
        _user.setSignature(pref.getString("signature", ""));
        _user.setVersion(pref.getString("version", ""));
        _user.setBirthDay(pref.getString("birthDay", ""));
        _user.setModifyTime(pref.getString("modify_time", ""));
        _user.setBackgroundPic(pref.getString("backgroundPic", ""));
        _user.setRegisterSource(pref.getString("registerSource", ""));
        _user.setLoginSource(pref.getString("loginSource", ""));
        _user.setPublishExpireTime(pref.getString("publishExpireTime", ""));
        _user.setForbidPublish(pref.getString("forbidPublish", ""));
        _user.setForbidPublishType(pref.getString("forbidPublishType", ""));
        _user.setIsFirstLogin(pref.getString("isFirstLogin", ""));
        _user.setTlsLoginSign(pref.getString("tlsLoginSign", ""));
        _user.setFansCount(pref.getString("fansCount", ""));
        _user.setFollowCount(pref.getString("followCount", ""));
        _user.setLikeCount(pref.getString("likeCount", ""));
        _user.setProductCount(pref.getString("productCount", ""));
        _user.setLikePassiveCount(pref.getString("likePassiveCount", ""));
        // startPage is stored as an enum index (0 DEFAULT, 1 SCAN_AR, 2 EXPLORE_AR); any other
        // stored int throws ArrayIndexOutOfBoundsException here.
        _user.setStartPage(StartPage.values()[pref.getInt("startPage", 0)]);

        String watermark = pref.getString("watermark", "");
        _user.setWatermark(watermark);
        // Only the exact string "1" removes the watermark; "" or "0" keep it.
        if("1".equals(watermark)){
            removeWaterMark = true;
        }else{
            removeWaterMark = false;
        }
    }


    /**
     * Non-static inner class, so each instance holds a reference to this application. All profile
     * values, counts included, are kept as strings. getUserId, getUid and getLoginUserId return
     * id, while getPhone, getSex and getFirstLogin return mobile, gender and isFirstLogin.
     */
    public class UserInfo {
        private String id;
        private String username;
        private String token;
        private String avatar;
        private String nickname;
        private String mobile;
        private String password;
        private String isChanged;
        private String isWxBind;
        private String isQqBind;
        private String isSinaBind;
        private String isExistPwd;
        private String pwdStatus;
        private String mobileStatus;
        private String gender;
        private String signature;
        private String version;
        private String birthDay;
        private String modifyTime;
        private String backgroundPic;
        private String registerSource;
        private String loginSource;
        private String watermark;

        private String forbidPublish;
        private String publishExpireTime;

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public String getForbidPublishType() {
            return forbidPublishType;
        }

        private String forbidPublishType;//禁言类型

        private String isFirstLogin; //是否是首次登录账号
        private String tlsLoginSign;

        private String fansCount; //粉丝量
        private String followCount; //关注量
        private String productCount; //作品量
        private String likeCount; //主动收藏量
        private String likePassiveCount; //被动点赞数

        public String getId() {
            // Unlike getUserId, getUid and getLoginUserId, this maps a null id to "".
            return id != null ? id : "";
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToken() {
            return token != null ? token : "";
        }

        public void setToken(String token) {
            try {
                // Stored URL-encoded in UTF-8, so getToken and isUserLogin see the encoded form;
                // an empty token stays empty.
                this.token = URLEncoder.encode(token, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setIsChanged(String isChanged) {
            this.isChanged = isChanged;
        }

        public String getIsWxBind() {
            return isWxBind;
        }

        public void setIsWxBind(String isWxBind) {
            this.isWxBind = isWxBind;
        }

        public String getIsQqBind() {
            return isQqBind;
        }

        public void setIsQqBind(String isQqBind) {
            this.isQqBind = isQqBind;
        }

        public String getIsSinaBind() {
            return isSinaBind;
        }

        public void setIsSinaBind(String isSinaBind) {
            this.isSinaBind = isSinaBind;
        }

        public void setIsExistPwd(String isExistPwd) {
            this.isExistPwd = isExistPwd;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setBirthDay(String birthday) {
            this.birthDay = birthday;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public String getPwdStatus() {
            return pwdStatus;
        }

        public void setPwdStatus(String pwdStatus) {
            this.pwdStatus = pwdStatus;
        }

        public String getRegisterSource() {
            return registerSource;
        }

        public void setRegisterSource(String registerSource) {
            this.registerSource = registerSource;
        }

        public void setLoginSource(String loginSource) {
            this.loginSource = loginSource;
        }

        public void setWatermark(String watermark) {
            this.watermark = watermark;
        }

        public String getMobileStatus() {
            return mobileStatus;
        }

        public void setMobileStatus(String mobileStatus) {
            this.mobileStatus = mobileStatus;
        }

        public void setForbidPublish(String forbidPublish) {
            this.forbidPublish = forbidPublish;
        }

        public void setPublishExpireTime(String publishExpireTime) {
            this.publishExpireTime = publishExpireTime;
        }

        public String getPublishExpireTime() {
            return publishExpireTime;
        }

        public void setForbidPublishType(String forbidPublishType) {
            this.forbidPublishType = forbidPublishType;
        }

        public String getIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(String isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public void setTlsLoginSign(String tlsLoginSign) {
            this.tlsLoginSign = tlsLoginSign;
        }

        public String getFansCount() {
            return fansCount;
        }

        public void setFansCount(String fansCount) {
            this.fansCount = fansCount;
        }

        public String getFollowCount() {
            return followCount;
        }

        public void setFollowCount(String followCount) {
            this.followCount = followCount;
        }

        public String getProductCount() {
            return productCount;
        }

        public void setProductCount(String productCount) {
            this.productCount = productCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getLikePassiveCount() {
            return likePassiveCount;
        }

        public void setLikePassiveCount(String likePassiveCount) {
            this.likePassiveCount = likePassiveCount;
        }

        private StartPage startPage;

        public StartPage getStartPage() {
            return startPage;
        }

        public void setStartPage(StartPage startPage) {
            this.startPage = startPage;
        }

        public String getUserId() {
            return id;
        }

        public String getUid() {
            return id;
        }

        public String getLoginUserId() {
            return id;
        }

        public String getPhone() {
            return mobile;
        }

        public String getSex() {
            return gender;
        }

        public String getFirstLogin() {
            return isFirstLogin;
        }
    }
}
