/*
 * Opens the app's screens in two ways: starting an activity through an Intent with named extras
 * (some for a result, using the caller's request code), or adding a tagged fragment into
 * R.id.fragOverlayContainer of the host AppCompatActivity's support FragmentManager. Four
 * navigations take a three-step path: the public method packs its arguments into an AspectJ
 * JoinPoint built from a static part, an Advice method either checks login or catches failures,
 * and only then the Impl method navigates. Those static parts are shared state that the static
 * initializer fills before any public method can run. Fragment commits allow state loss and run at
 * once only while the manager's state isn't saved.
 */
package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.UI.Me.ConfirmPhoneActivity;
import cn.garretix.sightplus.UI.Me.ConfirmPhoneCodeActivity;
import cn.garretix.sightplus.UI.Me.EditNickNameActivity;
import cn.garretix.sightplus.UI.Me.EditSignatureActivity;
import cn.garretix.sightplus.UI.Me.NoticeActivity;
import cn.garretix.sightplus.UI.Me.SettingsActivity;
import cn.garretix.sightplus.domain.charging.ChargingActivity;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.gallery.ChooseVideoActivity;
import cn.garretix.sightplus.domain.gallery.GalleryActivity;
import cn.garretix.sightplus.domain.gallery.LocalGalleryActivity;
import cn.garretix.sightplus.domain.gallery.MediaViewActivity;
import cn.garretix.sightplus.domain.gallery.VideoEditActivity;
import cn.garretix.sightplus.domain.gallery.VideoPreviewActivity;
import cn.garretix.sightplus.domain.im.ChatActivity;
import cn.garretix.sightplus.domain.im.ConversationActivity;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import cn.garretix.sightplus.domain.personal.ExpandImageActivity;
import cn.garretix.sightplus.domain.personal.PersonCenterActivity;
import cn.garretix.sightplus.domain.personal.ProfileActivity;
import cn.garretix.sightplus.domain.personal.fans.FansActivity;
import cn.garretix.sightplus.domain.personal.follows.FollowsActivity;
import cn.garretix.sightplus.domain.pregallery.PreViewGalleryActivity;
import cn.garretix.sightplus.domain.report.ReportActivity;
import cn.garretix.sightplus.domain.suggestfollows.SuggestFollowsFragment;
import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;
import cn.garretix.sightplus.domain.webview.WebViewActivity;
import cn.garretix.sightplus.general.net.RequestWrapper;

import com.tencent.imsdk.TIMConversationType;

import java.io.File;
import java.util.List;

import unnamed.FragmentUtils;
import unnamed.BaseUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.ArgBoxer;
import unnamed.JoinPointFactory;
import cn.garretix.sightplus.domain.found.ShowDetailFragment;
import unnamed.ShowActiveFragment2;
import unnamed.MessageCenterFragment;
import unnamed.ThumbFragment;
import unnamed.MyCommentFragment;
import unnamed.NewFansFragment;
import unnamed.SearchMoreFragment;
import unnamed.MoreUserFragment;
import unnamed.SearchFragment;
import unnamed.MaterialCenterFragment;
import unnamed.SceneRecordFragment;
import unnamed.SceneEntryFragment;
import unnamed.CheckLoginAspectBinding;
import unnamed.SafeAspectBinding;
import unnamed.UnityMessenger;
import com.bumptech.glide.Glide;

public class NavigateUtils extends BaseUtils {
    /**
     * The four static parts, one per wrapped method, stay null until initJoinPoints runs; each
     * public wrapper passes its own part to JoinPointFactory.makeJoinPoint.
     */
    private static JoinPoint.StaticPart tjpCharging = null;
    private static JoinPoint.StaticPart tjpShowDetail = null;
    private static JoinPoint.StaticPart tjpSuggestFollows = null;
    private static JoinPoint.StaticPart tjpUserInvite = null;

    static {
        // Runs once at class load, so the static parts are filled before any wrapper can read
        // them.
        initJoinPoints();
    }

    /**
     * Only the "type" extra is sent, and the result returns to the caller's onActivityResult under
     * requestCode.
     */
    public static void navigateToConfirmPhone(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ConfirmPhoneActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Registration overload: it targets ConfirmPhoneCodeActivity rather than ConfirmPhoneActivity,
     * and sets a "register" key whose value is also "register", plus mobile, password and
     * zoneCode.
     */
    public static void navigateToConfirmPhone(Activity activity, String mobile, String pwd, String zoneCode, int requestCode) {
        Intent intent1 = new Intent(activity, ConfirmPhoneCodeActivity.class);
        intent1.putExtra("register", "register");
        intent1.putExtra("mobile", mobile);
        intent1.putExtra("password", pwd);
        intent1.putExtra("zoneCode", zoneCode);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Builds exactly the same Intent as the three-argument navigateToConfirmPhone; the two differ
     * only in name.
     */
    public static void navigateToCheckPhone(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ConfirmPhoneActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends type, number and zoneCode but no "time_remain", so the receiver finds that key absent
     * and gets whatever default it asks getIntExtra for.
     */
    public static void navigateToForgetPassPage(Activity activity, String type, String number, String zoneCode, int requestCode) {
        Intent intent1 = new Intent(activity, ConfirmPhoneCodeActivity.class);
        intent1.putExtra("type", type);
        intent1.putExtra("number", number);
        intent1.putExtra("zoneCode", zoneCode);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Same Intent as the five-argument overload plus the int "time_remain"; for example
     * remainingTime 45 reaches the code page as time_remain = 45.
     */
    public static void navigateToForgetPassPage(Activity activity, String type, String number, String zoneCode, int requestCode, int remainingTime) {
        Intent intent1 = new Intent(activity, ConfirmPhoneCodeActivity.class);
        intent1.putExtra("type", type);
        intent1.putExtra("number", number);
        intent1.putExtra("zoneCode", zoneCode);
        intent1.putExtra("time_remain", remainingTime);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Intent contents match navigateToForgetPassPage key for key; only the caller's type value
     * tells the two flows apart.
     */
    public static void navigateToChangePhonePage(Activity activity, String type, String number, String zoneCode, int requestCode) {
        Intent intent1 = new Intent(activity, ConfirmPhoneCodeActivity.class);
        intent1.putExtra("type", type);
        intent1.putExtra("number", number);
        intent1.putExtra("zoneCode", zoneCode);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Like the forget-password overload with a remaining time, this adds "time_remain" on top of
     * type, number and zoneCode.
     */
    public static void navigateToChangePhonePage(Activity activity, String type, String number, String zoneCode, int requestCode, int remainingTime) {
        Intent intent1 = new Intent(activity, ConfirmPhoneCodeActivity.class);
        intent1.putExtra("type", type);
        intent1.putExtra("number", number);
        intent1.putExtra("zoneCode", zoneCode);
        intent1.putExtra("time_remain", remainingTime);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Opens the personal center with no extras, unlike navigateToOtherPersonMain, which sets
     * "type" to "type_other" and passes the other user's data.
     */
    public static void navigateToPersonMain(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PersonCenterActivity.class), requestCode);
    }

    /**
     * Callers never reach the Impl directly: the activity is wrapped in a JoinPoint under
     * tjpUserInvite and handed, with the CheckLoginAspectBinding instance, to the advice.
     */
    public static void navigateToUserInvite(Activity activity) {
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(tjpUserInvite, null, null, activity);
        navigateToUserInviteAdvice(activity, makeJP, CheckLoginAspectBinding.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Login check: without a token the login page opens instead.
    private static final void navigateToUserInviteAdvice(Activity activity, JoinPoint joinPoint, CheckLoginAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
        // The login page opens only when a user object exists and its token is empty; for example,
        // a token "" has length 0 and goes to login, while a non-empty token, or a null user(),
        // lets the navigation go ahead.
        if (user != null && user.getToken().length() <= 0) {
            // Login starts from the application's current activity, not the one passed in, and
            // without a request code, so the original navigation is not repeated after logging in.
            navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        } else {
            navigateToUserInviteImpl(activity, proceedingJoinPoint);
        }
    }

    /**
     * The JoinPoint is accepted to match the advice's call but is not read; the invite screen
     * starts without a result.
     */
    private static final void navigateToUserInviteImpl(Activity activity, JoinPoint joinPoint) {
        activity.startActivity(new Intent(activity, MeUserInviteActivity.class));
    }

    /**
     * The result of ChargingActivity returns to the caller's onActivityResult with the same
     * requestCode.
     */
    private static final void navigateToChargingActivityImpl(Activity activity, int requestCode, JoinPoint joinPoint) {
        activity.startActivityForResult(new Intent(activity, ChargingActivity.class), requestCode);
    }

    /**
     * requestCode is boxed by ArgBoxer.box so it fits the join point's Object arguments, while the
     * advice still receives the raw int directly.
     */
    public static void navigateToChargingActivity(Activity activity, int requestCode) {
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(tjpCharging, null, null, activity, ArgBoxer.box(requestCode));
        navigateToChargingActivityAdvice(activity, requestCode, makeJP, CheckLoginAspectBinding.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Login check: without a token the login page opens instead.
    private static final void navigateToChargingActivityAdvice(Activity activity, int requestCode, JoinPoint joinPoint, CheckLoginAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
        // Same token rule as the other login checks: an existing user with an empty token is sent
        // to LoginActivity, and ChargingActivity is then not started at all.
        if (user != null && user.getToken().length() <= 0) {
            navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        } else {
            navigateToChargingActivityImpl(activity, requestCode, proceedingJoinPoint);
        }
    }

    /**
     * The context must really be an AppCompatActivity, because it is cast to reach
     * getSupportFragmentManager; any other Context fails the cast.
     */
    public static void navigateToShowActive(Context context, String id, String attr, String type) {
        // Glide requests for this context are paused while the fragment transaction runs and
        // resumed at the end of the method.
        Glide.with(context).pauseRequests();
        AppCompatActivity activity = (AppCompatActivity) context;
        ShowActiveFragment2 showActive = new ShowActiveFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("attr", attr);
        bundle.putString("type", type);
        showActive.setArguments(bundle);
        FragmentManager manager = activity.getSupportFragmentManager();
        // Add-only-if-absent: while a fragment tagged "show_active" is attached, a second call
        // does nothing, so its id, attr and type are dropped, unlike navigateToShowDetail, which
        // replaces the old fragment.
        if (manager.findFragmentByTag("show_active") == null) {
            // commitAllowingStateLoss lets the add proceed even after the activity saved its
            // state, where commit() would throw IllegalStateException; the cost is that the change
            // can be lost if the activity is later restored.
            manager.beginTransaction().add(R.id.fragOverlayContainer, showActive, "show_active").commitAllowingStateLoss();
            // Executing pending transactions makes the fragment attached before this method
            // returns, so a later findFragmentByTag in the same call chain sees it; when
            // FragmentUtils reports saved state the commit is left to run later.
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * Passes only "media_path"; navigateToMediaViewActivity opens the same screen and also adds
     * "type".
     */
    public static void navigateMediaPlayActivity(Context context, String path) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        intent.putExtra("media_path", path);
        context.startActivity(intent);
    }

    public static void navigateToSettingActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void navigateToNoticeActivity(Context context) {
        context.startActivity(new Intent(context, NoticeActivity.class));
    }

    public static void navigateToProfileActivity(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    /**
     * Same target as navigateMediaPlayActivity, with the extra "type" string added for the
     * receiver.
     */
    public static void navigateToMediaViewActivity(Context context, String path, String type) {
        Intent intent = new Intent(context, MediaViewActivity.class);
        intent.putExtra("media_path", path);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void navigateToAbout(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The URL is RequestWrapper.About_SightPlus formatted with the app's language, followed by
        // "?t=" and the current time in milliseconds; because t changes on every call, no two
        // calls load the same URL, so a URL-keyed cache can't serve an older copy.
        intent.putExtra("load_url", String.format(RequestWrapper.About_SightPlus, new Object[]{SightPlusApplication.getApplication().getLanguage()}) + "?t=" + System.currentTimeMillis());
        activity.startActivity(intent);
    }

    /**
     * Result overload: the login outcome returns to the caller's onActivityResult, unlike the
     * one-argument form that the login checks use.
     */
    public static void navigateToLogin(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    public static void navigateToLogin(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * $nickName is sent under "nickName" and the signature under "_signature"; "type" =
     * "type_other" marks the page as another user's rather than one's own.
     */
    public static void navigateToOtherPersonMain(Context context, String otherUserId, String $nickName, String signature, String avatarUrl) {
        Intent intent = new Intent(context, PersonCenterActivity.class);
        intent.putExtra("userId", otherUserId);
        intent.putExtra("nickName", $nickName);
        intent.putExtra("avatar", avatarUrl);
        intent.putExtra("_signature", signature);
        intent.putExtra("type", "type_other");
        context.startActivity(intent);
    }

    /**
     * One factory for this class makes a "method-execution" static part per wrapped method; each
     * signature lists the method name, the declaring class, the parameter types and names joined
     * by ':', and the return type "void".
     */
    private static void initJoinPoints() {
        JoinPointFactory Factory = new JoinPointFactory("NavigateUtils.java", NavigateUtils.class);
        tjpUserInvite = Factory.makeStaticPart("method-execution", Factory.makeSignature("9", "navigateToUserInvite", "cn.garretix.sightplus.general.utils.NavigateUtils", "android.app.Activity", "activity", "", "void"), 133);
        tjpShowDetail = Factory.makeStaticPart("method-execution", Factory.makeSignature("9", "navigateToShowDetail", "cn.garretix.sightplus.general.utils.NavigateUtils", "android.content.Context:java.lang.String:int:java.util.List:cn.garretix.sightplus.domain.found.ShowDetailFragment$RefreshDataListener:java.lang.String", "context:id:position:dynamicData:refreshDataListener:type", "", "void"), 196);
        tjpCharging = Factory.makeStaticPart("method-execution", Factory.makeSignature("9", "navigateToChargingActivity", "cn.garretix.sightplus.general.utils.NavigateUtils", "android.app.Activity:int", "activity:code", "", "void"), 436);
        tjpSuggestFollows = Factory.makeStaticPart("method-execution", Factory.makeSignature("9", "navigateToSuggestFollowsFragment", "cn.garretix.sightplus.general.utils.NavigateUtils", "android.support.v7.app.AppCompatActivity", "activity", "", "void"), 488);
    }

    /**
     * Wraps all six arguments in one Object array, with position boxed, so the advice and the Impl
     * receive them through the join point; the final parameter reaches the Impl as type2.
     */
    public static void navigateToShowDetail(Context context, String id, int position, List<ShowListModel.ResultEntity.ItemsEntity> dynamicData, ShowDetailFragment.OnPagePositionListener refreshDataListener, String test) {
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(tjpShowDetail, null, null, new Object[]{context, id, ArgBoxer.box(position), dynamicData, refreshDataListener, test});
        navigateToShowDetailAdvice(context, id, position, dynamicData, refreshDataListener, test, makeJP, SafeAspectBinding.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Any failure while opening the detail page is logged instead of thrown.
    private static final Object navigateToShowDetailAdvice(Context context, String id, int position, List dynamicData, ShowDetailFragment.OnPagePositionListener refreshDataListener, String test, JoinPoint joinPoint, SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            // Arguments are read back by index in the order they were packed in
            // navigateToShowDetail; args[2] must stay the boxed position for ArgBoxer.intValue, so
            // both places must change together.
            Object[] args = proceedingJoinPoint.getArgs();
            navigateToShowDetailImpl((Context) args[0], (String) args[1], ArgBoxer.intValue(args[2]), (List) args[3],
                    (ShowDetailFragment.OnPagePositionListener) args[4], (String) args[5], proceedingJoinPoint);
        } catch (Throwable e) {
            // Any Throwable, including a failed cast to AppCompatActivity, is logged with its
            // stack trace and swallowed, so the caller sees no exception and the method always
            // returns null.
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    private static final void navigateToShowDetailImpl(Context context, String id, int position, List dynamicData, ShowDetailFragment.OnPagePositionListener onPagePositionListener, String type2, JoinPoint joinPoint) {
        Glide.with(context).pauseRequests();
        AppCompatActivity activity = (AppCompatActivity) context;
        // The new fragment is built from id, position, the feed list, the page-position listener
        // and type2 before any transaction starts.
        ShowDetailFragment showDetailFragment = ShowDetailFragment.newInstance(id, position, dynamicData, onPagePositionListener, type2);
        FragmentManager manager = activity.getSupportFragmentManager();
        // An existing "i_want_a_try" fragment is removed in the same transaction that adds the new
        // one, so opening another item replaces the detail overlay instead of stacking a second
        // one.
        Fragment pre = manager.findFragmentByTag("i_want_a_try");
        FragmentTransaction transaction = manager.beginTransaction();
        if (manager.findFragmentByTag("i_want_a_try") != null) {
            transaction.remove(pre);
        }
        transaction.add(R.id.fragOverlayContainer, showDetailFragment, "i_want_a_try");
        // Commits even after state is saved, and runs at once only while the manager's state isn't
        // saved, as in the other overlay methods.
        transaction.commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(manager)) {
            manager.executePendingTransactions();
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * Wrapped like navigateToUserInvite: the login advice runs first, and the fragment is added
     * only when the token check passes.
     */
    public static void navigateToSuggestFollowsFragment(AppCompatActivity activity) {
        JoinPoint makeJP = JoinPointFactory.makeJoinPoint(tjpSuggestFollows, null, null, activity);
        navigateToSuggestFollowsFragmentAdvice(activity, makeJP, CheckLoginAspectBinding.aspectOf(), (ProceedingJoinPoint) makeJP);
    }

    // Login check: without a token the login page opens instead.
    private static final void navigateToSuggestFollowsFragmentAdvice(AppCompatActivity activity, JoinPoint joinPoint, CheckLoginAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        ArLog.e("CheckLoginAspect", proceedingJoinPoint.toString());
        SightPlusApplication.UserInfo user = SightPlusApplication.getApplication().user();
        // An existing user with an empty token is redirected to LoginActivity from the current
        // activity; otherwise the suggestions overlay is shown.
        if (user != null && user.getToken().length() <= 0) {
            navigateToLogin(SightPlusApplication.getApplication().getCurrentActivity());
        } else {
            navigateToSuggestFollowsFragmentImpl(activity, proceedingJoinPoint);
        }
    }

    /**
     * Replaces any old "main_suggest_follows" fragment with a new one; unlike the other overlay
     * methods it never calls executePendingTransactions, so the fragment attaches only after this
     * method returns.
     */
    private static final void navigateToSuggestFollowsFragmentImpl(AppCompatActivity activity, JoinPoint joinPoint) {
        AppCompatActivity appCompatActivity = activity;
        FragmentManager manager = appCompatActivity.getSupportFragmentManager();
        Fragment pre = manager.findFragmentByTag("main_suggest_follows");
        FragmentTransaction transaction = manager.beginTransaction();
        if (pre != null) {
            transaction.remove(pre);
        }
        transaction.add(R.id.fragOverlayContainer, new SuggestFollowsFragment(), "main_suggest_follows");
        transaction.commitAllowingStateLoss();
    }

    public static void navigateToLocalGallery(Activity activity) {
        Intent intent = new Intent(activity, LocalGalleryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * "gallery" is always "me"; current_index is added only when currentIndex isn't -1, so -1
     * leaves the key absent, while 3 sends current_index = 3.
     */
    public static void navigateToGallery(LocalGalleryActivity activity, int currentIndex) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.putExtra("gallery", "me");
        if (currentIndex != -1) {
            intent.putExtra("current_index", currentIndex);
        }
        activity.startActivity(intent);
    }

    /**
     * Sends shareType under "sharetype" and the media path under "path"; no "rotation" extra is
     * set.
     */
    public static void navigateToNewFeed(Activity activity, int shareType, String path) {
        Intent intent = new Intent(activity, NewFeedActivity.class);
        intent.putExtra("sharetype", shareType);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument overload, plus the int "rotation", for example 90 arriving as
     * rotation = 90.
     */
    public static void navigateToNewFeed(Activity activity, int shareType, String path, int rotate) {
        Intent intent = new Intent(activity, NewFeedActivity.class);
        intent.putExtra("sharetype", shareType);
        intent.putExtra("path", path);
        intent.putExtra("rotation", rotate);
        activity.startActivity(intent);
    }

    /**
     * Takes a ProfileActivity, so the edited nickname returns to that screen's onActivityResult
     * under requestCode; the current nickname goes under "nickName".
     */
    public static void navigateToEditNickNameActivity(ProfileActivity activity, String nickName, int requestCode) {
        Intent intent = new Intent(activity, EditNickNameActivity.class);
        intent.putExtra("nickName", nickName);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void navigateToEditSignatureActivity(ProfileActivity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, EditSignatureActivity.class), requestCode);
    }

    /**
     * Identical to the four-argument navigateToShowActive except that the bundle has no "type"
     * key, so the fragment sees none.
     */
    public static void navigateToShowActive(Context context, String id, String attr) {
        Glide.with(context).pauseRequests();
        AppCompatActivity activity = (AppCompatActivity) context;
        ShowActiveFragment2 showActive = new ShowActiveFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("attr", attr);
        showActive.setArguments(bundle);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("show_active") == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, showActive, "show_active").commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * Uses the same "load_url" key as navigateToAbout, but the caller's URL is passed as given.
     */
    public static void navigateToWebViewActivity(Context context, String url_) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("load_url", url_);
        context.startActivity(intent);
    }

    /**
     * Sends a page-type number under "web_type" instead of a URL.
     */
    public static void navigateToWebViewActivity(Context context, int webType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_type", webType);
        context.startActivity(intent);
    }

    /**
     * Same extra as the two-argument form, but started for a result under requestCode.
     */
    public static void navigateToWebViewActivity(Activity activity, int webType, int requestCode) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_type", webType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds "web_redirect_url" next to "web_type" for the web page to receive.
     */
    public static void navigateToWebViewActivity(Context context, int webType, String redirectUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_type", webType);
        intent.putExtra("web_redirect_url", redirectUrl);
        context.startActivity(intent);
    }

    /**
     * A new MessageCenterFragment is built on every call but only added when no "message_center"
     * fragment is attached; otherwise it is discarded.
     */
    public static void navigatetoMessageCenter(AppCompatActivity activity) {
        MessageCenterFragment messageCenterFragment = new MessageCenterFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("message_center") == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, messageCenterFragment, "message_center").commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * Steps run in this order: the old "main_input" fragment is queued for removal, a
     * SearchFragment is built with "search_from", UnityMessenger.sceneStandby() is called, the
     * scene record and entry fragments are hidden if present, and only then the add is committed.
     */
    public static void navigateToSearchFragment(AppCompatActivity activity, String searchFrom) {
        AppCompatActivity appCompatActivity = activity;
        FragmentManager manager = appCompatActivity.getSupportFragmentManager();
        Fragment search_key = manager.findFragmentByTag("main_input");
        FragmentTransaction transaction = manager.beginTransaction();
        if (search_key != null) {
            transaction.remove(search_key);
        }
        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString("search_from", searchFrom);
        searchFragment.setArguments(args);
        UnityMessenger.sceneStandby();
        // The cast assumes a fragment tagged "TAG_RECORD_SCAN" is a SceneRecordFragment; any other
        // type under that tag throws ClassCastException here.
        SceneRecordFragment recordFragment = (SceneRecordFragment) manager.findFragmentByTag("TAG_RECORD_SCAN");
        if (recordFragment != null) {
            // hide2 and hideSelf act directly on those fragments, so they are hidden before the
            // new search fragment's add has been executed.
            recordFragment.hide2();
        }
        SceneEntryFragment sceneEntryFragment = (SceneEntryFragment) manager.findFragmentByTag("TAG_ENTRY");
        if (sceneEntryFragment != null) {
            sceneEntryFragment.hideSelf();
        }
        transaction.add(R.id.fragOverlayContainer, searchFragment, "main_input").commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(manager)) {
            manager.executePendingTransactions();
        }
    }

    /**
     * Same add-only-if-absent pattern, keyed on "message_thumb".
     */
    public static void navigateToThumbFragment(AppCompatActivity activity) {
        ThumbFragment thumbFragment = new ThumbFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("message_thumb") == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, thumbFragment, "message_thumb").commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * Same add-only-if-absent pattern, keyed on "message_comment".
     */
    public static void navigateToCommentFragment(AppCompatActivity activity) {
        MyCommentFragment myCommentFragment = new MyCommentFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("message_comment") == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, myCommentFragment, "message_comment").commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * Same add-only-if-absent pattern, keyed on "frag_new_fans".
     */
    public static void navigateToNewFansFragment(AppCompatActivity activity) {
        NewFansFragment newFansFragment = new NewFansFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.findFragmentByTag("frag_new_fans") == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, newFansFragment, "frag_new_fans").commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
    }

    /**
     * The String parameter type goes under "search_value" and the int searchType under
     * "search_type"; any earlier "more_search" fragment is removed in the same transaction.
     */
    public static void navigateToSearchMoreFragment(AppCompatActivity activity, String type, int searchType) {
        SearchMoreFragment searchMoreFragment = new SearchMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("search_value", type);
        bundle.putInt("search_type", searchType);
        searchMoreFragment.setArguments(bundle);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment more_fragment = manager.findFragmentByTag("more_search");
        if (more_fragment != null) {
            transaction.remove(more_fragment);
        }
        transaction.add(R.id.fragOverlayContainer, searchMoreFragment, "more_search").commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(manager)) {
            manager.executePendingTransactions();
        }
    }

    /**
     * Mirrors navigateToSearchMoreFragment with the parameter order swapped: the int type goes to
     * "search_type" and content to "search_value", under the tag "more_user_search".
     */
    public static void navigateToMoreUserFragment(AppCompatActivity activity, int type, String content) {
        MoreUserFragment moreUserFragment = new MoreUserFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("search_type", type);
        bundle.putString("search_value", content);
        moreUserFragment.setArguments(bundle);
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment more_fragment = manager.findFragmentByTag("more_user_search");
        if (more_fragment != null) {
            transaction.remove(more_fragment);
        }
        transaction.add(R.id.fragOverlayContainer, moreUserFragment, "more_user_search").commitAllowingStateLoss();
        if (!FragmentUtils.isStateSaved(manager)) {
            manager.executePendingTransactions();
        }
    }

    /**
     * Sends the image address under "url".
     */
    public static void navigateToExpandImageActivity(Context context, String url) {
        Intent intent = new Intent(context, ExpandImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Sends the reported item's id and an int type for the report screen.
     */
    public static void navigateToReport(Context context, String id, int type) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void navigateToPreViewGallery(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, PreViewGalleryActivity.class));
    }

    /**
     * The tag sits in a local constant so the lookup and the add use the same value.
     */
    public static void navigateToMaterialCenter(AppCompatActivity activity) {
        MaterialCenterFragment materialCenterFragment = new MaterialCenterFragment();
        FragmentManager manager = activity.getSupportFragmentManager();
        String TAG = "frag_material_center";
        if (manager.findFragmentByTag(TAG) == null) {
            manager.beginTransaction().add(R.id.fragOverlayContainer, materialCenterFragment, TAG).commitAllowingStateLoss();
            if (!FragmentUtils.isStateSaved(manager)) {
                manager.executePendingTransactions();
            }
        }
    }

    public static void navigateToChooseVideo(Activity activity) {
        try {
            // Broadcasts a media-scanner request for the external storage root; any exception is
            // printed and ignored, so ChooseVideoActivity opens either way.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivity(new Intent(activity, ChooseVideoActivity.class));
    }

    /**
     * Passes the video path under "path", without a result.
     */
    public static void navigateToVideoEdit(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("path", path);
        activity.startActivity(intent);
    }

    /**
     * Started for a result with the fixed request code 111, so the caller's onActivityResult must
     * check for 111 to see this screen's outcome.
     */
    public static void navigateToVideoPreview(Activity activity, String path) {
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 111);
    }

    public static void navigateToConversionActivity(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, ConversationActivity.class));
    }

    /**
     * Sends userId and an int type to FansActivity; navigateToFollowsActivity uses the same two
     * keys.
     */
    public static void navigateToFansActivity(AppCompatActivity activity, String userId, int type) {
        Intent intent = new Intent(activity, FansActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    public static void navigateToFollowsActivity(AppCompatActivity activity, String userId, int type) {
        Intent intent = new Intent(activity, FollowsActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * No Intent is built here: every value is handed to ChatActivity.start.
     */
    public static void navigateToChatActivity(AppCompatActivity activity, String id, TIMConversationType type, String userId, String k) {
        ChatActivity.start(activity, id, type, userId, userId, k);
    }
}
