/*
 * Shows a user profile screen, either the signed-in viewer's own profile or another user's, with
 * an avatar, a blurred header background, fan, follow and like counts, and a tabbed pager of the
 * user's content. Intent extras read in initView set userType (1 for own, 2 for other), and that
 * value decides which header buttons appear, what each click does and which profile request goes
 * to the FriendProfileRequester presenter. The presenter answers through the FriendProfileListener
 * callbacks, and onProfileLoaded copies the response into fields that later clicks, chat
 * navigation and follow broadcasts read. On the own profile the user can replace the header
 * background from the camera or from a cropped gallery image, which is sent as Base64 through the
 * presenter. From onCreate to onDestroy the activity also observes EventBus2 and adjusts its
 * follow and works counts when other screens post changes.
 */
package cn.garretix.sightplus.domain.personal;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.domain.personal.follows.ChargingResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.DensityUtil;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.NumFormatUti;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.tencent.imsdk.TIMConversationType;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.CenterPagerAdapter;
import unnamed.BlurTransformation;
import unnamed.EventBus2;
import unnamed.EventBusHolder;
import unnamed.FlagHolder;
import unnamed.FriendProfileCallbacks;
import unnamed.FriendProfileRequester;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.TrackerBuilder;
import unnamed.RequestCallbackFactory;
import unnamed.ActionSheetDialog;
import unnamed.StatisticsApi;
import unnamed.CheckLogin;
import unnamed.CheckNetWork;
import unnamed.MonitorTrack;
import unnamed.SingleClick;
import unnamed.AspectManager;
import unnamed.PersonCenterTask;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The activity listens for app-bar scrolling, tab selection, view clicks, EventBus2 updates and
 * presenter callbacks itself, so all of those callbacks below share this one instance's fields.
 */
public class PersonCenterActivity extends SwipeBackActivity implements
        AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener,
        View.OnClickListener, Observer, FriendProfileCallbacks.FriendProfileListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView headImage;
    private ImageView headBgImage;
    private ImageView chatIcon;
    private ImageView finishButton;
    private ImageView editIcon;
    private ImageView leftIcon;
    private RelativeLayout naviBar;
    private RelativeLayout fansContainer;
    private RelativeLayout followsContainer;
    private RelativeLayout editContainer;
    private LinearLayout chargeFollowContainer;
    /**
     * These are the two fallback header backgrounds. loadSelfUser picks index 1 when Math.random()
     * exceeds 0.5 and index 0 otherwise, which gives each roughly even odds.
     */
    private int[] backgroundDrawables = {R.drawable.user_bg_green, R.drawable.user_bg_purple};
    /**
     * This holds the index of the selected tab so that updateTabStyle can re-bold it after a
     * profile load rewrites the tab titles.
     */
    private int currentTab = 0;  //当前tab
    private CenterPagerAdapter pagerAdapter;
    /**
     * This is the collapse distance in pixels at which onOffsetChanged makes the navigation bar
     * fully opaque. Below it, the colour is blended linearly.
     */
    private float maxScrollOffset = 500.0f;
    private ArgbEvaluator argbEvaluator;
    /**
     * The requester is built with this activity, and the FriendProfileListener methods of this
     * class are the callbacks for the profile, follow, charging and background requests issued
     * below.
     */
    FriendProfileRequester presenter = new FriendProfileRequester(this);
    /**
     * This is set when a camera or cropped gallery image comes back. Once it is non-null,
     * loadSelfUser draws it instead of a random default background.
     */
    private Bitmap blurBitmap; //背景图bitmap
    private TextView rightValue;  //充电站或者关注
    /**
     * The crop activity writes into this file URI, and onActivityResult decodes the image from its
     * path when request 300 returns.
     */
    private Uri cropUri; //图片剪切后的文件地址
    private TextView fansNumText;  //粉丝
    private TextView followsNumText;  //关注
    private TextView thumbsNumText;  //点赞
    private TextView nameText;
    private TextView signatureText;
    /**
     * Request code for the login screen opened by followHim. A successful result makes
     * onActivityResult call refreshUserInfo.
     */
    private int loginRequestCodeValue = 404;  //请求登陆的值
    /**
     * Tab index from the "position" extra, or -1 when the extra is absent. Only loadSelfUser
     * applies it.
     */
    private int initialPosition;   //启动的页面
    /**
     * This is compared only against "type_other". Any other value, including null, is treated as
     * the viewer's own profile.
     */
    private String pageType;   //type_other 为他人
    private AppBarLayout appBarLayout;
    /**
     * This stays null until the first profile response arrives. While it is null, followHim does
     * nothing and updateFollowState leaves the button unchanged.
     */
    private String followUserStatus;   // 关注状态   0 未关注 1已关注 2 互相关注

    /**
     * This is filled by onProfileLoaded. It is the fallback id for report, chat and charging
     * requests when no targetUserId came with the intent.
     */
    String userId;   // 资料返回的用户id
    /**
     * Set only when pageType is "type_other". It is empty on the own profile.
     */
    String targetUserId;  //要查看的用户id

    private String nickName;  //用户昵称
    private String signature;  // 用户个签
    private String remoteAvatar; // 远端头像
    private String avatarUrl;  //显示的头像

    private String fansCount;   // 粉丝数
    private String followCount;  //关注数
    private String likeCount;    // 收藏的作品数
    private String productCount; //发布的作品数
    private String likePassiveCount; // 总获赞
    private String backgroundPic; //个人中心背景图
    private String openCharging;

    private File avatarCropFile;

    /**
     * These preview values come with the intent so another user's page can draw a name, avatar and
     * signature before the profile request returns.
     */
    private String intentNickName;   // 传过来的nickname
    private String otherAvatar;     //传送过来的avatar
    private String otherSignature; //传送过来的个签

    /**
     * Starts as 1. readIntentExtras and refreshUserInfo recompute it, and most click handlers and
     * callbacks branch on it.
     */
    public int userType = 1;    // 1 自己  2 他人

    /**
     * This is the static AspectJ join-point description for onClick. The block below builds it
     * once when the class loads, and onClick creates a join point from it for each click.
     */
    private static JoinPoint.StaticPart onClickPart = null;

    static {
        Factory factory = new Factory("PersonCenterActivity.java", PersonCenterActivity.class);
        onClickPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick",
                "cn.garretix.sightplus.domain.personal.PersonCenterActivity", "android.view.View", "view", "", "void"), 513);
    }



    /**
     * The activity registers as an EventBus2 observer before the layout is set, and onDestroy
     * removes it. View lookup happens later in initView rather than here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus2.getInstance().addObserver(this);
        initStatusBar();
        setContentView(R.layout.activity_person_center);
    }

    /**
     * 读取绑定的值
     */
    private void readIntentExtras() {

        // initialPosition defaults to -1 when there is no "position" extra, which loadSelfUser
        // reads as "keep the first tab".
        pageType = getIntent().getStringExtra("type");
        initialPosition = getIntent().getIntExtra("position", -1);

        // Only a "type_other" intent carries a target user and preview data. Even then the viewer
        // may be looking at their own id, which is checked next.
        if ("type_other".equals(pageType)) {
            targetUserId = getIntent().getStringExtra("userId");
            intentNickName = getIntent().getStringExtra("nickName");
            otherAvatar = getIntent().getStringExtra("avatar");
            otherSignature = getIntent().getStringExtra("_signature");

            SightPlusApplication.UserInfo userInfo =
                    ((SightPlusApplication) getApplication()).user();

            // With no signed-in user the target cannot be the viewer, so the page falls back to
            // other-user mode.
            if(userInfo != null) {
                if (userInfo.getId().equals(targetUserId)) {    //id相同  说明是自己
                        userType = 1;
                } else {
                    userType = 2;
                }
            } else {
                userType = 2;
            }
        } else {
            userType = 1;
        }
        // Duration timing starts only for the own profile. onDestroy reports the elapsed time
        // under the same userType check.
        if (1 == userType) {
            StatisticsApi.startDuration();
        }
    }


    /**
     * 设置状态栏颜色
     */
    private void initStatusBar() {
        // Makes the status bar semi-transparent with dark icons so the header image shows beneath
        // it.
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
    }

    /**
     * The order matters here. Extras must be read before bindViews because the pager adapter is
     * built from targetUserId and the preview fields, and views must be bound before
     * refreshUserInfo writes into them.
     */
    @Override
    protected void initView() {
        super.initView();
        readIntentExtras();
        bindViews();
        refreshUserInfo();
    }

    /**
     * 绑定控件 和 事件
     */
    private void bindViews() {
        headImage = (ImageView) findViewById(R.id.person_head);
        headBgImage = (ImageView) findViewById(R.id.person_blur_headbg);
        blurAlphaView = (ImageView) findViewById(R.id.person_blur_alpha);
        // A half-opaque overlay on top of the blurred background, presumably to soften it behind
        // the header text.
        blurAlphaView.setAlpha(0.5f);
        editIcon = (ImageView) findViewById(R.id.person_edit);
        chatIcon = (ImageView) findViewById(R.id.person_point);
        editContainer = (RelativeLayout) findViewById(R.id.person_edit_container);
        rightValue = (TextView) findViewById(R.id.person_right_value);
        chargeFollowContainer = (LinearLayout) findViewById(R.id.person_charge_follow_container);
        leftIcon = (ImageView) findViewById(R.id.person_left_icon);

        fansContainer = (RelativeLayout) findViewById(R.id.person_fans_c);
        fansNumText = (TextView) findViewById(R.id.person_fans_num);
        thumbsNumText = (TextView) findViewById(R.id.person_thumbs_num);
        followsContainer = (RelativeLayout) findViewById(R.id.person_follows_c);
        followsNumText = (TextView) findViewById(R.id.person_follows_num);

        naviBar = (RelativeLayout) findViewById(R.id.person_naviBar);
        finishButton = (ImageView) findViewById(R.id.person_finish);
        nameText = (TextView) findViewById(R.id.person_name);
        signatureText = (TextView) findViewById(R.id.person_signature);
        tabLayout = (TabLayout) findViewById(R.id.person_tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        appBarLayout = (AppBarLayout) findViewById(R.id.person_center_appbar);
        viewPager = (ViewPager) findViewById(R.id.person_center_pager);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so switching
        // tabs doesn't rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        // The adapter receives the app bar and the target user's id and preview data, so its pages
        // can show that user's content.
        pagerAdapter = new CenterPagerAdapter(getApplicationContext(), getSupportFragmentManager(),
                appBarLayout, targetUserId, intentNickName, otherAvatar, otherSignature);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // setupWithViewPager creates the tabs from the adapter. getTabAt(0) and getTabAt(1), used
        // later for count titles, only exist after this call.
        tabLayout.setupWithViewPager(viewPager);

        chatIcon.setOnClickListener(this);
        headImage.setOnClickListener(this);
        headBgImage.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        fansContainer.setOnClickListener(this);
        followsContainer.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(this);
        tabLayout.addOnTabSelectedListener(this);
        chargeFollowContainer.setOnClickListener(this);
        editContainer.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The navigation bar is sized to the status bar height plus 50dp so its content sits below
        // the translucent status bar. If the system dimension isn't found, it uses a flat 65dp.
        // Example: 72px status bar at 3x density gives 72 + 150 = 222px.
        int statusHeight = getStatusBarHeight();
        if(statusHeight != 0){
            RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams)naviBar.getLayoutParams();
            params.height = statusHeight + DensityUtil.dip2px(this,50);
            params.addRule(RelativeLayout.ALIGN_BOTTOM);
        } else {
            RelativeLayout.LayoutParams params = ( RelativeLayout.LayoutParams)naviBar.getLayoutParams();
            params.height = DensityUtil.dip2px(this,65);
            params.addRule(RelativeLayout.ALIGN_BOTTOM);
        }

        // The own profile is redrawn from the app's cached user on every resume, so edits made in
        // the profile editor show on return. On another user's page the values from the last
        // profile response are left alone.
        SightPlusApplication app = (SightPlusApplication) getApplication();
        SightPlusApplication.UserInfo userInfo =
                app.user();

        switch (userType) {
            case 1:
                String nick = "";
                // Each field prefers the in-memory user and falls back to the value ProfileUtil
                // stored when the in-memory one is empty.
                if (TextUtils.isEmpty(userInfo.getNickname())) {
                    nick = ProfileUtil.getUserInfo(app, "nickname");
                } else {
                    nick = userInfo.getNickname();
                }

                String signature = "";
                if (TextUtils.isEmpty(userInfo.getSignature())) {
                    signature = ProfileUtil.getUserInfo(app, "signature");
                } else {
                    signature = userInfo.getSignature();
                }

                String localAvatar = "";
                if (TextUtils.isEmpty(userInfo.getAvatar())) {
                    localAvatar = ProfileUtil.getUserInfo(app, "avatar");
                } else {
                    localAvatar = userInfo.getAvatar();
                }

                GlideUtils.setCircleImageWithRing(this, localAvatar, headImage, R.drawable.me_tx_man);
                nameText.setText(TextUtils.isEmpty(nick) ? "" : nick);
                signatureText.setText(TextUtils.isEmpty(signature) ? getString(R.string.i_have_no_signature) : signature);
                break;
            case 2:
                break;
            default:
                break;
        }

        /*---------- 页面统计  ----------*/
        Map<String, String> pageParams = new HashMap<>();
        pageParams.put(DataTrackConstants.title, "ProfilePage");
        pageParams.put(DataTrackConstants.url, this.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker()
                .event(DataTrackConstants.pageStart, pageParams)
                .dispatch(RequestCallbackFactory.create());
    }


    /**
     * 根据种类 请求数据显示
     */
    public void refreshUserInfo() {

        // userType is recomputed here because sign-in may have changed since readIntentExtras. For
        // example, after the login screen returns with code 404, the viewer may now be the target
        // user.
        SightPlusApplication app = (SightPlusApplication) getApplication();
        SightPlusApplication.UserInfo userInfo =
                app.user();

        if ("type_other".equals(pageType)) {
            if (userInfo != null && userInfo.getId().equals(targetUserId)) {    //id相同  说明是自己
                userType = 1;
            } else {
                userType = 2;
            }
        }

        // Own and other profiles are filled from different sources. Both end by requesting the
        // full profile, which lands in onProfileLoaded.
        switch (userType) {
            case 1:
                loadSelfUser(app);
                break;
            case 2:
                loadOtherUser(app);
                break;
            default:
                break;

        }
    }


    /**
     * 加载别人信息
     */
    private void loadOtherUser(SightPlusApplication app) {
        // The intent's preview data is drawn immediately while the presenter fetches the full
        // profile. onProfileLoaded later overwrites the name, avatar, signature and counts.
        showFollowState();
        showChatIcon();

        String uNickName = intentNickName;
        String uSignature = otherSignature;
         avatarUrl = otherAvatar;
        GlideUtils.setCircleImageWithRing(this, avatarUrl,
                headImage, R.drawable.me_tx_man);

        String uTargetId = TextUtils.isEmpty(targetUserId) ? "" : targetUserId;

        // This local holds the viewer's token and shadows the userId field. loadProfile takes the
        // viewer's token first and the target id second.
        String userId = app.user().getToken();

        presenter.loadProfile(userId, uTargetId);

        nameText.setText(TextUtils.isEmpty(uNickName) ? "" : uNickName);
        signatureText.setText(TextUtils.isEmpty(uSignature) ? getString(R.string.i_have_no_signature) : uSignature);

        // Bolds the remembered tab, since tab text views lose that styling when titles are set.
        updateTabStyle(tabLayout, true, currentTab);
    }

    /**
     * 加载自己的信息
     */
    private void loadSelfUser(SightPlusApplication app) {
        // On the own profile the chat icon is hidden, the edit icon is shown, and the shared
        // button becomes the charging station entry.
        hideChatIcon();
        showChargingState();

        SightPlusApplication.UserInfo userInfo = app.user();

        // A default background is chosen only while no bitmap has been picked. Sex "2" gets the
        // pink drawable, and any other non-null value gets a random pick of the two in
        // backgroundDrawables.
        if (blurBitmap == null && userInfo.getSex() != null) {
            switch (userInfo.getSex()) {
                case "1":
                    headBgImage.setImageResource(backgroundDrawables[Math.random() > 0.5 ? 1 : 0]);
                    break;
                case "2":
                    headBgImage.setImageResource(R.drawable.user_bg_pink);
                    break;
                default:
                    headBgImage.setImageResource(backgroundDrawables[Math.random() > 0.5 ? 1 : 0]);
                    break;
            }
        } else {
            headBgImage.setImageBitmap(blurBitmap);
        }

        // Each value below follows the same rule as onResume: use the in-memory user first, then
        // ProfileUtil. All of them are shown now and replaced when onProfileLoaded arrives.
        String uNickName = TextUtils.isEmpty(userInfo.getNickname()) ? ProfileUtil.getUserInfo(app, "nickname") : userInfo.getNickname();
        String uSignature = TextUtils.isEmpty(userInfo.getSignature()) ? ProfileUtil.getUserInfo(app, "signature") : userInfo.getSignature();
        // The chained assignment also stores the avatar in the avatarUrl field, which the
        // head-image click opens.
        String uAvatarUrl = avatarUrl = TextUtils.isEmpty(userInfo.getAvatar()) ? ProfileUtil.getUserInfo(app, "avatar") : userInfo.getAvatar();
        String userId = TextUtils.isEmpty(userInfo.getToken()) ? ProfileUtil.getUserInfo(app, "token") : userInfo.getToken();
        String bgUrl = TextUtils.isEmpty(userInfo.getBackgroundPic()) ? ProfileUtil.getUserInfo(app, "backgroundPic") : userInfo.getBackgroundPic();

        String pc = TextUtils.isEmpty(userInfo.getProductCount()) ? ProfileUtil.getUserInfo(app, "productCount") : userInfo.getProductCount();
        String fc = TextUtils.isEmpty(userInfo.getFansCount()) ? ProfileUtil.getUserInfo(app, "fansCount") : userInfo.getFansCount();
        String fc1 = TextUtils.isEmpty(userInfo.getFollowCount()) ? ProfileUtil.getUserInfo(app, "followCount") : userInfo.getFollowCount();
        String lc = TextUtils.isEmpty(userInfo.getLikeCount()) ? ProfileUtil.getUserInfo(app, "likeCount") : userInfo.getLikeCount();
        String lc2 = TextUtils.isEmpty(userInfo.getLikePassiveCount()) ? ProfileUtil.getUserInfo(app, "likePassiveCount") : userInfo.getLikePassiveCount();

        GlideUtils.setCircleImageWithRing(this, uAvatarUrl,
                headImage, R.drawable.me_tx_man);

        // currentTab is kept in step with the pager so updateTabStyle bolds the tab that is
        // actually showing.
        if (initialPosition != -1) {
            viewPager.setCurrentItem(initialPosition);
            currentTab = initialPosition;
        }

        // The background is fetched only when a URL is known. Otherwise the default or picked
        // image stays.
        if (!TextUtils.isEmpty(bgUrl)) {
            loadBackground(bgUrl, uAvatarUrl);
        }

        // An empty target id asks for the viewer's own profile.
        presenter.loadProfile(userId, "");

        nameText.setText(TextUtils.isEmpty(uNickName) ? "" : uNickName);
        signatureText.setText(TextUtils.isEmpty(uSignature) ? getString(R.string.i_have_no_signature) : uSignature);

        // These counts are shown as stored. Unlike onProfileLoaded, empty values are not replaced
        // with "0".
        fansNumText.setText(fc);
        followsNumText.setText(fc1);
        thumbsNumText.setText(lc2);


        // Each tab title is set inside its own try, so a missing tab or an unformattable count
        // skips only that title.
        try {
            tabLayout.getTabAt(0).setText(getString(R.string.arts) + " " +
                    NumFormatUti.formateNum(this, pc));
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            tabLayout.getTabAt(1).setText(getString(R.string.favorites)  + " " +
                    NumFormatUti.formateNum(this, lc));
        } catch (Exception e){
            e.printStackTrace();
        }

        updateTabStyle(tabLayout, true, currentTab);
    }


    /**
     * 显示 "关注"
     */
    private void showFollowState() {
        // The follow button and the charging button are the same container. This state shows the
        // follow label with the left icon visible.
        rightValue.setText(getString(R.string.follows));
        leftIcon.setVisibility(View.VISIBLE);
        chargeFollowContainer.setBackgroundResource(R.drawable.selector_center_follow_edit);
    }

    /**
     * 显示 "关注中"
     */
    private void showFollowedState() {
        // The followed state hides the left icon and uses a different background shape, so the two
        // states are told apart by background as well as text.
        rightValue.setText(getString(R.string.followed));
        leftIcon.setVisibility(View.GONE);
        chargeFollowContainer.setBackgroundResource(R.drawable.shape_center_followed);
    }

    /**
     * 显示充电站
     */
    private void showChargingState() {
        // The own profile reuses the follow container as a charging-station button with a power
        // icon. handleClick routes it to openChargingPage when userType is 1.
        rightValue.setText(getString(R.string.charging_station));
        leftIcon.setImageResource(R.drawable.user_power_white);
        chargeFollowContainer.setBackgroundResource(R.drawable.selector_center_follow_edit);
    }

    /**
     * 显示聊天
     */
    private void showChatIcon() {
        // For other users the edit icon becomes a chat bubble, and handleClick sends the edit
        // container to toConversation.
        chatIcon.setVisibility(View.VISIBLE);
        editIcon.setImageResource(R.drawable.user_chat_white);
    }

    /**
     * 隐藏聊天
     */
    private void hideChatIcon() {
        chatIcon.setVisibility(View.GONE);
        editIcon.setImageResource(R.drawable.user_edit_white);
    }

    @SingleClick
    @Override
    public  void onClick(View view) {
        // Each click is wrapped in an AspectJ join point and handed to AspectManager inside a
        // PersonCenterTask. The real work runs in the private handleClick, reached through the
        // static handleClick below. Checked throwables are rethrown wrapped in RuntimeException so
        // onClick keeps its signature.
        JoinPoint joinPoint = Factory.makeJP(onClickPart, this, this, view);
        try {
            AspectManager.getInstance().dispatch(new PersonCenterTask(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw thrown instanceof RuntimeException ? (RuntimeException) thrown : new RuntimeException(thrown);
        }
    }

    /**
     * The body of onClick, run by PersonCenterTask when the click aspect lets the click through.
     */
    public static final void handleClick(PersonCenterActivity activity, View view, JoinPoint joinPoint) {
        // Forwards to the instance method, so all click logic lives in one place.
        activity.handleClick(view);
    }

    private void handleClick(View view) {
        // Several ids behave differently by userType. The follow/charge and edit/chat containers
        // change meaning, and the background tap and more-menu tap act only for one kind of
        // profile.
        switch (view.getId()) {
            case R.id.person_blur_headbg:  //点击背景图
                // Only the owner can replace the header background.
                if (userType == 1) {
                    showAvatarPicker();
                }
                break;
            case R.id.person_head: {
                // On the own profile the avatar is re-read from the app user, so a change made
                // elsewhere is what gets expanded. For others, avatarUrl is the intent avatar set
                // in loadOtherUser.
                if (userType == 1) {
                    avatarUrl = ((SightPlusApplication) getApplication()).user().getAvatar();
                }

                NavigateUtils.navigateToExpandImageActivity(this, avatarUrl);
            }
                break;
            case R.id.person_fans_c:
                openFansList();
                break;
            case R.id.person_follows_c:
                openFollowsList();
                break;
            case R.id.person_charge_follow_container:
                if (userType == 1) {
                    openChargingPage();
                } else {
                    followHim();
                }
                break;
            case R.id.person_edit_container:
                if (userType == 1) {
                    NavigateUtils.navigateToProfileActivity(this);
                } else {
                    toConversation();
                }
                break;
            case R.id.person_finish:
                this.finish();
                break;
            case R.id.person_point:
                // The report menu is offered only on other users' profiles.
                if (userType == 2) {
                    showMoreDialog();
                }
                break;
        }

    }

    /**
     * 显示举报 取消弹窗
     */
    private void showMoreDialog() {
        final ActionSheetDialog dialog =new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_delete_video)
                .setText(R.id.popup_delete, getString(R.string.report))
                .setText(R.id.popup_cancel , getString(R.string.cancel))
                .setFromBottom(true)
                .build();

        dialog.setClickListener(R.id.popup_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report targets the intent's user id, or the id from the profile response
                // when the intent gave none.
                String id = !TextUtils.isEmpty(targetUserId) ? targetUserId : userId;
                NavigateUtils.navigateToReport(PersonCenterActivity.this, id , 2);
                dialog.dismiss();
            }
        });

        dialog.setClickListener(R.id.popup_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 关注列表
     */
    private void openFollowsList() {
        String id = "";
        // The own profile uses the signed-in id. In other-user mode the method returns silently
        // when there is no target id. userType is passed along so the list screen knows whose list
        // it shows.
        if (userType == 1) {
            SightPlusApplication.UserInfo userInfo =
                    ((SightPlusApplication) getApplication()).user();
            id = userInfo.getId();
        } else {
            if (TextUtils.isEmpty(targetUserId)) return;
            id = targetUserId;
        }
        NavigateUtils.navigateToFollowsActivity(this, id, userType);
    }

    /**
     * 粉丝列表
     */
    private void openFansList() {

        // Same id selection as openFollowsList, but it opens the fans list.
        String id = "";
        if (userType == 1) {
            SightPlusApplication.UserInfo userInfo =
                    ((SightPlusApplication) getApplication()).user();
            id = userInfo.getId();
        } else {
            if (TextUtils.isEmpty(targetUserId)) return;
            id = targetUserId;
        }
        NavigateUtils.navigateToFansActivity(this, id, userType);
    }

    /**
     * 聊天
     */
    @CheckNetWork
    private void toConversation() {
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        // With no token, login opens with request code 400, and onActivityResult repeats the
        // charging request when it succeeds. With a token, the presenter asks about the chat fee
        // for the target (or the profile id fallback) with kind "im", and the answer arrives in
        // onStatusLoaded.
        if (TextUtils.isEmpty(userInfo.getToken())) {
            startActivityForResult(new Intent(getApplicationContext(), LoginActivity.class), 400);
        } else {
            presenter.requestCharging(userInfo.getToken(), TextUtils.isEmpty(targetUserId) ? userId : targetUserId, "im");
        }
    }

    @Override
    public void onStatusLoaded(BaseModel model) {
        if (model == null) return;
        try {
            ImStatusResponse response = (ImStatusResponse) model;
            String status = response.result.status;
            String gold = response.result.intergral;
            // Status "0" means the fee hasn't been paid yet. A balance of 20 or more then offers
            // to continue, and less offers to recharge, while any other status opens the chat
            // directly. Example: status "0" with integral "35" shows the continue dialog, and "12"
            // shows the recharge dialog.
            if ("0".equals(status)) {   // 未曾扣费
                if (Integer.parseInt(gold) >= 20) {   //余额大于或者等于扣费值
                    showContinueChargeDialog(); //显示继续
                } else {
                    showChargeConfirmDialog(); //显示去充值
                }
            } else {
                //已经扣过费
               openChatActivity();
            }
        } catch (NumberFormatException e) {
            // A missing or non-numeric balance, including a null intergral that parseInt also
            // rejects, ends here with a poor-network toast.
            e.printStackTrace();
            baseHelper().showToast(getString(R.string.scan_net_poor));
        }
    }

    @Override
    public void onStatusFailed(BaseModel model) {

    }

    @Override
    public void onChargeSuccess(BaseModel model) {

    }


    /**
     * 跳转到充电站
     */
    private void openChargingPage() {
        NavigateUtils.navigateToChargingActivity(this, 0);
    }


    /**
     * 关注或者取消关注
     */
    @CheckNetWork
    @CheckLogin
    private void followHim() {

        SightPlusApplication.UserInfo userInfo =
                ((SightPlusApplication) getApplication()).user();


        // Without a token the user is sent to login with loginRequestCodeValue. Otherwise nothing
        // happens until a profile response has set followUserStatus. Then "0" starts a follow, "1"
        // and "2" ask to confirm unfollowing, and other values are ignored.
        if (TextUtils.isEmpty(userInfo.getToken())) {
            NavigateUtils.navigateToLogin(this, loginRequestCodeValue);
        } else {
            if (followUserStatus == null) return;
            switch (followUserStatus) {
                case "0": //未关注
                    removeFollowing(userInfo);
                    break;
                case "1"://已关注
                case "2"://互相关注
                    showUnfollowDialog(userInfo);
                    break;
            }
        }
    }

    /**
     * 显示 取消关注弹窗
      */
    private void showUnfollowDialog(final SightPlusApplication.UserInfo userInfo) {
        final ActionSheetDialog dialog =new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.confirm_unfollow))
                .setText(R.id.cancell , getString(R.string.cancel))
                .setText(R.id.confirm , getString(R.string.stop_follow))
                .setWidthRatio(0.8f)
                .build();

        // The confirm button is handled by PersonCenterActivity$3, which receives this activity,
        // the user and the dialog.
        dialog.setClickListener(R.id.confirm, new PersonCenterActivity$3(this, userInfo, dialog));

        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 取消关注点击事件
     */
    @MonitorTrack
    final void trackUnFollowClick() {
        // The same "ProfileUnfollow" event goes to three trackers: the custom event tracker with
        // null params, StatisticsApi and MobclickAgent.
        Map<String,String> params = null;
        TrackerBuilder.create().eventTracker()
                .event("ProfileUnfollow", params)
                .dispatch(RequestCallbackFactory.create());

        StatisticsApi.logEvent(this.getApplicationContext(), "ProfileUnfollow", "click");
        MobclickAgent.onEvent(this.getApplicationContext(), "ProfileUnfollow");
    }

    /**
     * 关注
     */
    private void removeFollowing(SightPlusApplication.UserInfo userInfo) {
        // The click is tracked before the request is sent. The outcome arrives in onFriendAdded or
        // onFriendAddFailed below.
        trackFollowClick(); //关注点击事件
        presenter.addFriend(userInfo.getToken(), targetUserId); //关注
    }

    /**
     * 关注点击事件
     */
    @MonitorTrack
    private void trackFollowClick() {
        // Mirrors trackUnFollowClick with the "ProfileFollow" event, sent to the same three
        // trackers.
        StatisticsApi.logEvent(this.getApplicationContext(), "ProfileFollow", "click");
        MobclickAgent.onEvent(this.getApplicationContext(), "ProfileFollow");

        Map<String,String> params = null;
        TrackerBuilder.create().eventTracker()
                .event("ProfileFollow", params)
                .dispatch(RequestCallbackFactory.create());
    }


    /**
     * 选择图片或者拍照
     */
    private void showAvatarPicker() {
        final ActionSheetDialog dialog =new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_center_bg)
                .setFromBottom(true)
                .build();
        // The camera, gallery and cancel rows each get a listener built from this activity and the
        // dialog. openCamera and openGallery are package-visible final methods that such handlers
        // can call.
        dialog.setClickListener(R.id.camera, new PersonCenterActivity$6(this, dialog));

        dialog.setClickListener(R.id.gallery, new PersonCenterActivity$8(this, dialog));

        dialog.setClickListener(R.id.cancell, new PersonCenterActivity$9(this, dialog));
    }

    /**
     * 相机
     */
    final void openCamera() {
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // No output extra is set, so the camera app returns a small thumbnail in the "data" extra.
        // onActivityResult uses it directly for request 200 without cropping.
        startActivityForResult(intent, 200);
    }

    /**
     * 图库
     */
    final void openGallery() {
        final Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Request 100 picks from the media store. The returned URI goes on to cropImage.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArLog.d(TAG, "onResult "+ 0 + " requestCode: "+ requestCode +" resultCode: "+ resultCode);
        // Background flow: gallery (100) leads to cropImage, then the crop result (300) is decoded
        // from its file, while camera (200) skips cropping. Both branches show the bitmap and pass
        // it as a Base64 data URI with the token to decreaseIntegral. Results that aren't
        // RESULT_OK are ignored.
        if (requestCode == 300 && resultCode == RESULT_OK) {   //剪切完成
            final SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
            if (cropUri != null) {
                // decodeFile returns null for an unreadable or empty file, and in that case
                // nothing is shown or sent.
                blurBitmap = BitmapFactory.decodeFile(cropUri.getPath());
                if (blurBitmap != null) {
                    headBgImage.setImageBitmap(blurBitmap);
                    String stringImage = bitmapToBase64(blurBitmap);
                    presenter.decreaseIntegral(stringImage, userInfo.getToken());
                }
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {  //图库返回
            // A gallery result without data is dropped.
            if (data != null) {
                final Uri uri = data.getData();
                cropImage(uri);
            }
        } else if (requestCode == 200 && resultCode == RESULT_OK) {
            blurBitmap = (Bitmap) data.getParcelableExtra("data");
            if (blurBitmap != null) {
                headBgImage.setImageBitmap(blurBitmap);

                final SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
                String bgImageString = bitmapToBase64(blurBitmap);
                presenter.decreaseIntegral(bgImageString, userInfo.getToken());
            }
        } else if (requestCode == loginRequestCodeValue && resultCode == RESULT_OK) { //登陆返回请求数据
            // After a login started from followHim, the whole page is reloaded so userType and
            // follow state reflect the new account.
            refreshUserInfo();
        } else if (requestCode == 400 && resultCode == RESULT_OK) {
            // After a login started from toConversation, the chat fee check it was waiting on is
            // retried.
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
            presenter.requestCharging(userInfo.getToken(), TextUtils.isEmpty(targetUserId) ? userId : targetUserId, "im");
        }
    }


    /**
     * 剪切图片
     */
    private void cropImage(Uri bitmapUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");

        // The crop writes to one fixed file on external storage, so each crop overwrites the
        // previous one. If the file can't be created, the crop isn't started.
        avatarCropFile = new File(Environment.getExternalStorageDirectory().getPath(), "sightplus_avatar_bg.jpg");
        if (!avatarCropFile.exists()) {
            try {
                avatarCropFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        cropUri = Uri.fromFile(avatarCropFile);

        intent.setDataAndType(bitmapUri, "image/*");
        intent.putExtra("crop", "true");
        // A 2:1 aspect and 300x150 output give a wide strip to match the header area.
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 150);

        // Because the crop isn't returned in the intent, request 300 reads the result from cropUri
        // instead.
        intent.putExtra("return-data", false);  //不直接返回剪切后的数据
        intent.putExtra("output", cropUri);  //使用一个URI参数，这个URI指向一个文件，用来保存最终剪切后的文件
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 300);
    }


    /**
     * 加载用户数据
     */
    public void loadProfileData() {
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        String targetId = null;
        String user = null;
        // This re-requests the profile after follow changes. The own profile sends an empty
        // target, and another user's page sends the target id, or "" when there is none.
        switch (userType) {
            case 1:
                targetId = "";
                user = userInfo.getToken();
                break;
            case 2:
                targetId = TextUtils.isEmpty(targetUserId) ? "" : targetUserId;
                user = userInfo.getToken();
                break;
        }
        presenter.loadProfile(user, targetId);
    }

    /**
     * 全屏
     */
    public void enableFullScreen() {
        // Hides the status bar. disableFullScreen undoes it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //statusbar被隐藏掉了
    }

    /**
     * 退出全屏
     */
    public void disableFullScreen() {
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        // FLAG_FULLSCREEN is masked out of the window attributes, then FLAG_LAYOUT_NO_LIMITS is
        // also cleared so content lays out below the status bar again.
        attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attr);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }


    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        try {
            // All fragments on the activity's back stack are popped in one back press. Example:
            // with 2 entries, two pops run, then pager page 1 is refreshed and full screen is
            // left. Only with an empty back stack does the activity's normal back handling close
            // it.
            int count = getSupportFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                if (pagerAdapter != null) {
                    pagerAdapter.refreshFragment(1);
                }
                disableFullScreen();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            // Any failure while popping is printed and swallowed, so the back press does nothing
            // further.
            e.printStackTrace();
        }
    }

    /**
     * 监听滑动的offset
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The evaluator is created lazily on the first scroll callback and then reused.
        if (argbEvaluator == null) {
            argbEvaluator = new ArgbEvaluator();
        }
        // verticalOffset is zero or negative while the app bar collapses, so its absolute value
        // measures the collapse. At 0 the bar is transparent white, and past maxScrollOffset it is
        // opaque #222428.
        int result = 0x00FFFFFF;  // 透明白色
        int offset = Math.abs(verticalOffset);
        if (offset <= 0) {
            result = 0x00FFFFFF;
            finishButton.setImageResource(R.drawable.back_white);
        } else if (offset > maxScrollOffset) {
            result = Color.parseColor("#222428");
            finishButton.setImageResource(R.drawable.back_white);
        } else {
            // Example: an offset of 250 gives a fraction of 0.5, so ArgbEvaluator blends every
            // channel, including alpha, halfway from transparent white to #222428.
            float fraction = offset / maxScrollOffset;
            result = (Integer) argbEvaluator.evaluate(fraction, 0x00FFFFFF, Color.parseColor("#222428"));
        }
        naviBar.setBackgroundColor(result);
    }

    //--------- implement TabLayout.OnTabSelectedListener ----------------
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int positon = tab.getPosition();
        // The selection is stored so later profile reloads restyle this tab rather than the first.
        currentTab = positon;
        viewPager.setCurrentItem(positon);
        updateTabStyle(tabLayout, true, positon);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The previously selected tab is returned to normal weight and the unselected colour.
        updateTabStyle(tabLayout, false, tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * 修改字体样式  选择和未选择
     */
    @SuppressLint("ResourceType")
    public void updateTabStyle(TabLayout tabLayout, boolean isSelect, int position) {
        try {
            // This reaches into TabLayout's views: child 0 is the strip that holds one layout per
            // tab, and the tab's label is found among that layout's children as an
            // AppCompatTextView. If that structure differs, the cast fails, the exception is
            // caught, and the styling is skipped.
            LinearLayout linearLayout = ((LinearLayout) tabLayout.getChildAt(0));
            LinearLayout tabChildsLayout = (LinearLayout) linearLayout.getChildAt(position);
            if (tabChildsLayout != null && tabChildsLayout.getChildCount() > 0) {
                int tabChildCount = tabChildsLayout.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = tabChildsLayout.getChildAt(i);
                    if (tabViewChild != null && tabViewChild instanceof android.support.v7.widget.AppCompatTextView) {
                        android.support.v7.widget.AppCompatTextView textView = (android.support.v7.widget.AppCompatTextView) tabViewChild;
                        if (isSelect) {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            // getString on a colour resource returns its "#AARRGGBB" text, which
                            // parseColor turns back into an int. The ResourceType suppression on
                            // this method covers that use.
                            textView.setTextColor(Color.parseColor(getString(R.color.button_normal)));
                        } else {
                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                            textView.setTextColor(Color.parseColor(getString(R.color.no_net1)));
                        }
                    }
                }
            }

            // Position 2 also refreshes that page's fragment, on both select and unselect calls.
            if (pagerAdapter != null) {
                if (position == 2) {
                    pagerAdapter.refreshFragment(position);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileLoaded(BaseModel model) {

        // The response may arrive after the activity has begun finishing. It is dropped then, so
        // no views are updated.
        if (isFinishing()) {
            ArLog.d(TAG, "person center activity is destroyed");
            return;
        }
        if (model == null) return;

        ProFileResponse proFileBack = (ProFileResponse) model;

       ProFileResponse.TempUser user = proFileBack.result;

        // The fields set here feed later actions. userId and nickName/remoteAvatar are fallbacks
        // for report, chat and follow broadcasts, the counts are what EventBus2 updates adjust,
        // and followUserStatus drives the follow button.
        userId = user.getId();
        nickName = user.getNickName();
        signature = user.getSignature();
        remoteAvatar = user.getAvatar();

        fansCount = user.getFansCount();
        followCount = user.getFollowCount();

        likePassiveCount = user.getLikePassiveCount();
        followUserStatus = user.getFollowUserStatus();
        productCount = user.getProductCount();
        likeCount = user.getLikeCount();
        backgroundPic = user.getBacgroundPic();

        openCharging = user.getTlsLoginSign();

        // Empty counts are shown as "0" rather than left blank.
        fansNumText.setText(TextUtils.isEmpty(fansCount) ? "0" : fansCount);
        thumbsNumText.setText(TextUtils.isEmpty(likePassiveCount) ? "0" : likePassiveCount);
        followsNumText.setText(TextUtils.isEmpty(followCount) ? "0" : followCount);

        nameText.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
        GlideUtils.setCircleImageWithRing(this, remoteAvatar,
                headImage, R.drawable.me_tx_man);

        signatureText.setText(TextUtils.isEmpty(signature) ? getString(R.string.i_have_no_signature) : signature);


        // On the own profile the background URL is also saved through ProfileUtil, which
        // loadSelfUser falls back to when the in-memory user has none.
        if (!TextUtils.isEmpty(backgroundPic)) {

            switch (userType) {
                case 1:
                    loadBackground(backgroundPic, remoteAvatar);
                    ProfileUtil.updateCenterBackground(
                            (SightPlusApplication) getApplication(), backgroundPic);  //更新背景图
                    break;
                case 2:
                    loadBackground(backgroundPic, remoteAvatar);
                    break;
            }
        }

        try {
            tabLayout.getTabAt(0).setText(getString(R.string.arts) + " " +
                    NumFormatUti.formateNum(this, productCount));
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            tabLayout.getTabAt(1).setText(getString(R.string.favorites)  + " " +
                    NumFormatUti.formateNum(this, likeCount));
        } catch (Exception e){
            e.printStackTrace();
        }

        updateTabStyle(tabLayout, true, currentTab);

        // On another user's page, a viewer who isn't signed in always sees the plain follow state.
        // A signed-in viewer sees the server's follow status.
        if (userType == 2) {
            if (TextUtils.isEmpty(((SightPlusApplication) getApplication()).user().getToken())) {
                showFollowState();
            } else {
                updateFollowState();
            }
        }

    }

    @Override
    public void onProfileLoadFailed(BaseModel model) {

    }

    /**
     * 背景图高斯模糊 半径17  采样4, 失败时用头像
     */
    public void loadBackground(final String url, final String avatar) {
        // The URL is first loaded as a bitmap to find out whether it can be fetched. On success a
        // second request loads the same URL with the blur into headBgImage. On failure the avatar
        // is blurred into headBgImage instead. DiskCacheStrategy.ALL lets the second request reuse
        // the cached download.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .into(new SimpleTarget() {
                    // asBitmap means the untyped resource is a Bitmap, so it is cast and passed
                    // on.
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        // resource -> Bitmap
                        onBitmapReady((Bitmap) resource, glideAnimation);
                    }

                    public void onBitmapReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                        Glide.with(PersonCenterActivity.this).load(url)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .bitmapTransform(new BlurTransformation(
                                        getApplicationContext(), 17, 4)).into(headBgImage);
                    }

                    // The avatar fallback keeps the header from staying empty when the background
                    // URL can't be loaded.
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        Glide.with(PersonCenterActivity.this).load(avatar)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .bitmapTransform(new BlurTransformation(
                                        getApplicationContext(), 17, 4)).into(headBgImage);
                    }
                });
    }


    private void updateFollowState() {
        // "1" (followed) and "2" (mutual) show the followed state, and "0" or any unknown value
        // shows the follow state. A null status leaves the button as it is.
        if (followUserStatus == null) return;
        switch (followUserStatus) {
            case "0":  //未关注
                showFollowState();
                break;
            case "1": //已关注
            case "2": //互相关注
                showFollowedState();
                break;
            default:
                showFollowState();
                break;
        }
    }

    @Override
    @MonitorTrack
    public void onFriendRemoved(BaseModel model) {
        // After unfollowing, the button is reset, the profile is requested again to refresh the
        // fan count, and FlagHolder(false) goes out on mainBus. On another user's page, an Extra
        // is also broadcast through EventBus2 so an open own-profile screen can lower its follows
        // count.
        showFollowState();
        loadProfileData();  //刷新粉丝数据  这里不需要重新加载整个fragment,但是要传递状态
        EventBusHolder.mainBus.post(new FlagHolder(false));

        switch (userType) {
            case 1:
                break;
            case 2:
                postFollowState(false); //更新
                break;
        }

    }

    @Override
    public void onFriendAddFailed(BaseModel model) {
        if (model == null) return;
        // The server error code is turned into a user-facing message by Toaster.
        CommonResponse response = (CommonResponse) model;

        String errorCode = response.errorCode;
        baseHelper().showToast(Toaster.getMessage(getApplicationContext(), errorCode));
    }

    @Override
    @MonitorTrack
    public void onFriendAdded(BaseModel model) {
        // Mirrors onFriendRemoved with the followed state and FlagHolder(true). On another user's
        // page, the broadcast lets own-profile observers raise their follows count by one.
        baseHelper().showToast(getString(R.string.follow_success));
        showFollowedState();
        loadProfileData();
        EventBusHolder.mainBus.post(new FlagHolder(true));
        switch (userType) {
            case 1:
                break;
            case 2:
                postFollowState(true); //更新
                break;

        }

    }


    /**
     * 更新已关注信息
     */
    private void postFollowState(boolean followed) {
        // The Extra carries the profile response's id, name, signature and avatar plus the new
        // follow flag. update() in any own-profile instance observing EventBus2 turns it into +1
        // or -1 on the follows count.
        Extra extra = new Extra(userId, nickName, signature, remoteAvatar, followed);
        EventBus2.getInstance().notifyUpdate(extra);
    }

    @Override
    public void onFriendRemoveFailed(BaseModel model) {
        if (model == null) return;
        CommonResponse response = (CommonResponse) model;

        String errorCode = response.errorCode;
        baseHelper().showToast(Toaster.getMessage(getApplicationContext(), errorCode));
    }

    @Override
    public void onProfileUpdated(BaseModel model) {
        // After a profile update succeeds, the profile is reloaded with the viewer's token and the
        // viewer's own id as the target.
        if (model == null) return;

        SightPlusApplication.UserInfo userInfo =
                ((SightPlusApplication) getApplication()).user();

        String token = userInfo.getToken();

        String id = userInfo.getId();

        presenter.loadProfile(token, id);
    }

    @Override
    public void onProfileUpdateFailed(BaseModel model) {
        if (model == null) return;

        ChargingResponse response = (ChargingResponse) model;
        ChargingResponse.ChargingResult result = response.result;

        String code = result.code;
        String msg = result.data;
        String error = result.message;
    }

    /**
     * 进入聊天页面
     */
    final void openChatActivity() {
        // Each argument prefers the intent's data and falls back to the profile response: the
        // target id or userId, the intent nickname or nickName, and the intent avatar or
        // remoteAvatar. C2C opens a one-to-one conversation.
        NavigateUtils.navigateToChatActivity(this, TextUtils.isEmpty(targetUserId) ? userId:
                        targetUserId, TIMConversationType.C2C,
                TextUtils.isEmpty(intentNickName) ? nickName:intentNickName,
                TextUtils.isEmpty(otherAvatar) ? remoteAvatar:otherAvatar);
    }


    /**
     * 充值确认
     */
    private void showChargeConfirmDialog() {
        final ActionSheetDialog dialog =new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.consume_20))
                .setText(R.id.cancell , getString(R.string.cancel))
                .setText(R.id.confirm , getString(R.string.to_charge))
                .setWidthRatio(0.8f)
                .build();

        // The confirm button is handled by PersonCenterActivity$10, which receives this activity
        // and the dialog.
        dialog.setClickListener(R.id.confirm, new PersonCenterActivity$10(this, dialog));

        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * 显示继续聊天弹窗
     */
    private void showContinueChargeDialog() {
        final ActionSheetDialog dialog =new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, getString(R.string.consume_20_continue))
                .setText(R.id.cancell , getString(R.string.cancel))
                .setWidthRatio(0.8f)
                .setText(R.id.confirm , getString(R.string.continue_))
                .build();

        // The confirm button is handled by PersonCenterActivity$12, which receives this activity
        // and the dialog.
        dialog.setClickListener(R.id.confirm, new PersonCenterActivity$12(this, dialog));

        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * bitmap 转 base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Returns null for a null bitmap or when an IOException occurs. Otherwise the bitmap is
        // compressed at JPEG quality 100 and prefixed with a data-URI header. Example: a
        // 30,000-byte JPEG becomes about 40,000 Base64 characters, and Base64.DEFAULT adds a line
        // break every 76 characters.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream has no effect
                // on its buffer.
                byte[] bitmapBytes = baos.toByteArray();
                result = "data:image/jpg;base64," + Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public void update(Observable observable, Object data) {
        // An Extra changes the follows count only on the own profile. A Boolean true means a work
        // was deleted and lowers the works count. Any other payload is ignored.
        if (data instanceof Extra) {
            Extra extra = (Extra) data;
            switch (userType) {
                case 1:
                    if (extra.followed) {
                        incrementFollows();
                    } else {
                        decrementFollows();
                    }
                    break;
                case 2:
                    break;
            }
        } else if (data instanceof Boolean) {  //删除作品的通知
            if ((Boolean)data) decrementArts();
        }
    }


    /**
     * 减少作品数
     */

    private void decrementArts() {
        try {
            // The stored count is parsed and lowered by one. Example: "12" becomes "11", tab 0's
            // title is rewritten and tab 0 is bolded. A null or non-numeric productCount throws,
            // the exception is caught, and the title stays unchanged.
            int art = Integer.parseInt(productCount);
            art = art - 1;
            productCount = "" + art;
            tabLayout.getTabAt(0).setText(getString(R.string.arts) + " " +
                    NumFormatUti.formateNum(this, productCount));

            updateTabStyle(tabLayout, true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 减少关注数
     */
    private void decrementFollows() {
        try {
            // Example: "7" becomes "6". A null followCount, before any profile load, makes
            // parseInt throw NumberFormatException, which is caught, so the count stays as shown.
            int follow = Integer.parseInt(followCount);
            follow = follow - 1;
            followCount = "" + follow;
            followsNumText.setText(followCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加关注数
     */
    private void incrementFollows() {
        try {
            // Example: "7" becomes "8". A null or non-numeric followCount is caught the same way
            // and leaves the text unchanged.
            int follow = Integer.parseInt(followCount);
            follow = follow + 1;
            followCount = "" + follow;
            followsNumText.setText(followCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 status bar  的 高度
     */
    public int getStatusBarHeight(){
        // The platform's status_bar_height dimension is looked up by name. An identifier of 0
        // means it wasn't found, so 0 is returned, and onResume then falls back to a fixed 65dp
        // bar.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }



    /**
     * Set to half opacity in bindViews and not changed anywhere else in this class.
     */
    private ImageView blurAlphaView;



    @Override
    protected void onPause() {
        super.onPause();

        /*---------- 页面统计  ----------*/
        Map<String, String> pageParams = new HashMap<>();
        // This page-end event closes the page-start event sent from onResume.
        pageParams.put(DataTrackConstants.title, "ProfilePage");
        pageParams.put(DataTrackConstants.url, this.getClass().getSimpleName());
        TrackerBuilder.create().eventTracker()
                .event(DataTrackConstants.pageEnd, pageParams)
                .dispatch(RequestCallbackFactory.create());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The offset listener is removed first, and the EventBus2 observer registered in
            // onCreate is removed at the end.
            appBarLayout.removeOnOffsetChangedListener(this);
            /*个人页面时长统计*/
            if (1 == userType) {

                StatisticsApi.recordEvent(this.getApplicationContext(), "ProfilePage",
                        "duration", null);

                // Elapsed time runs from the StatisticsApi.startDuration call in readIntentExtras.
                // It is sent to MobclickAgent both in the map and as an int millisecond value.
                long duration = System.currentTimeMillis() - StatisticsApi.getStartTime();
                Map map = new HashMap<>();
                map.put("duration", duration);

                //手动埋点
                MobclickAgent.onEventValue(this.getApplicationContext(), "ProfilePage", map, (int) duration);
            }
            EventBus2.getInstance().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
