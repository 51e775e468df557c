/*
 * Shows and changes which third-party accounts (WeChat, QQ, Sina Weibo) are bound to the signed-in
 * user. Bound state lives in the "other_login" preferences as the flags WX, QQ and Sina.
 * refreshBindState copies these into the checkboxes and status labels, and the checkbox state then
 * decides whether tapping a row unbinds or binds. Binding runs through bindOther, a network check
 * and ShareSDK authorization, whose user-info result is posted by submitBinding. Unbinding asks
 * for confirmation and posts a "rebind" request. Only a server reply with error code "0" changes
 * the stored flags, after which the screen is refreshed from preferences.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.model.BaseNetEntry;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.ActionSheetDialog;
import unnamed.CheckNetWorkAspectBinding;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RetrofitFactory;
import unnamed.SightPlusApi;

/**
 * 社交账号绑定Activity
 */
public class SocialAccountActivity extends SwipeBackActivity {

    /**
     * Static descriptor of the bindOther method. It is built once in the static initializer and
     * passed into each join point that bindOther creates.
     */
    private static JoinPoint.StaticPart bindOtherStaticPart = null;
    private RelativeLayout wechatLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout weiboLayout;
    private CheckBox wechatCheck;
    private CheckBox qqCheck;
    private CheckBox sinaCheck;
    private TextView wechatStatus;
    private TextView qqStatus;
    private TextView sinaStatus;
    private SightPlusApplication.UserInfo user;
    private SharedPreferences otherLoginPrefs;
    /**
     * One editor is kept for the activity's life; submitBinding writes flags through it and then
     * applies them.
     */
    private SharedPreferences.Editor otherLoginEditor;
    //绑定的第三方类型
    private final String  typeQq = "2";
    private final String  typeWechat = "1";
    private final String  typeWeibo = "3";
    private String pendingBindType;
    private String pendingPlatform;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("SocialAccountActivity.java", SocialAccountActivity.class);
        bindOtherStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "bindOther", "cn.garretix.sightplus.UI.Me.SocialAccountActivity", "java.lang.String",
                        "platform", "", "void"), 241);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_social_account);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.social_account));
        initViews();
    }

    private void initViews() {
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_bind_wechat);
        qqLayout = (RelativeLayout) findViewById(R.id.rl_bind_qq);
        weiboLayout = (RelativeLayout) findViewById(R.id.rl_bind_weibo);
        wechatCheck = (CheckBox) findViewById(R.id.cb_bind_wechat);
        qqCheck = (CheckBox) findViewById(R.id.cb_bind_qq);
        sinaCheck = (CheckBox) findViewById(R.id.cb_bind_sina);
        wechatStatus = (TextView) findViewById(R.id.tv_bind_wechat);
        qqStatus = (TextView) findViewById(R.id.tv_bind_qq);
        sinaStatus = (TextView) findViewById(R.id.tv_bind_sina);
        otherLoginPrefs = getSharedPreferences("other_login", MODE_PRIVATE);
        otherLoginEditor = otherLoginPrefs.edit();
        // Reads the stored flags before the listeners are attached, so the first tap already sees
        // the current state.
        refreshBindState();
        wechatLayout.setOnClickListener(layoutClickListener);
        qqLayout.setOnClickListener(layoutClickListener);
        weiboLayout.setOnClickListener(layoutClickListener);
        user = ((SightPlusApplication) getApplication()).user();
        otherLoginPrefs.edit().putBoolean("WX", wechatCheck.isChecked()).putBoolean("QQ", qqCheck.isChecked()).putBoolean("Sina", sinaCheck.isChecked()).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the flags on every resume, so the labels follow any flags stored since the last
        // read.
        refreshBindState();
    }
    private void refreshBindState() {
        // A missing key reads as false, so a platform that was never recorded shows as unbound.
        wechatCheck.setChecked(otherLoginPrefs.getBoolean("WX", false));
        qqCheck.setChecked(otherLoginPrefs.getBoolean("QQ", false));
        sinaCheck.setChecked(otherLoginPrefs.getBoolean("Sina", false));
        if (wechatCheck.isChecked()) {
            wechatStatus.setText(getString(R.string.bound));
        } else {
            wechatStatus.setText(getString(R.string.go_bind));
        }
        if (qqCheck.isChecked()) {
            qqStatus.setText(getString(R.string.bound));
        } else {
            qqStatus.setText(getString(R.string.go_bind));
        }
        if (sinaCheck.isChecked()) {
            sinaStatus.setText(getString(R.string.bound));
        } else {
            sinaStatus.setText(getString(R.string.go_bind));
        }
    }

    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_bind_wechat:
                    onPlatformClicked(typeWechat);
                    break;
                case R.id.rl_bind_qq:
                    onPlatformClicked(typeQq);
                    break;
                case R.id.rl_bind_weibo:
                    onPlatformClicked(typeWeibo);
                    break;
                default:
                    break;
            }
        }
    };

    private void onPlatformClicked(String  platform) {
        // Null is ignored. Otherwise the local checkbox, not the server, decides between unbinding
        // and binding.
        if (platform == null) return ;
        switch (platform) {
            case typeWechat:
                if (wechatCheck.isChecked()) {     //如果已经绑定了就显示解绑
                    confirmUnbind(getString(R.string.wechat), typeWechat);
                } else {
                    bindOther(typeWechat);
                }
                break;
            case typeQq:
                if (qqCheck.isChecked()) {
                    confirmUnbind(getString(R.string.qq_), typeQq);
                } else {
                    bindOther(typeQq);
                }
                break;
            case typeWeibo:
                if (sinaCheck.isChecked()) {
                    confirmUnbind(getString(R.string.weibo), typeWeibo);
                } else {
                    bindOther(typeWeibo);
                }
                break;
        }
    }

    private void bindOther(String platform) {
        // Packs this call and its argument into a join point and routes it through
        // checkNetworkAndAuthorize, so authorization starts only when the network check passes.
        JoinPoint joinPoint = JoinPointFactory.makeJP(bindOtherStaticPart, this, this, platform);
        checkNetworkAndAuthorize(this, platform, joinPoint, CheckNetWorkAspectBinding.aspectOf(), (ProceedingJoinPoint) joinPoint);
    }

    // 仅在网络可用时才进行第三方授权
    private static final void checkNetworkAndAuthorize(SocialAccountActivity activity, String platform, JoinPoint joinPoint,
            CheckNetWorkAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        // Logs the join point at error level on every attempt.
        ArLog.e("CheckNetWorkAspect", proceedingJoinPoint.toString());
        if (!NetWorkUtils.isNetWorkConn(SightPlusApplication.getInstance())) {
            // Without a connection only a toast appears. No authorization is started and the
            // checkboxes stay as they were.
            Toaster.showToast(SightPlusApplication.getInstance(), R.string.scan_net_wrong);
        } else {
            authorizePlatform(activity, platform, proceedingJoinPoint);
        }
    }

    private void showCannotUnbindDialog() {
        // Informational dialog at a 0.9 width ratio. Its confirm button only dismisses it, leaving
        // the binding in place.
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this).setContentViewId(R.layout.dialog_cannot_unbind).setWidthRatio(0.9f).createAndShow();
        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 绑定第三方账号
     *  @param bindType 绑定依据: "rebind"  或者 "bind"
     * @param platformType 绑定平台:  "1" 表示微信 "2"表示QQ "3"表示新浪微博
     * @param accountToken  token1
     * @param openId        账户id/open_id
     * @param expireIn      过期时间
     */
    private void submitBinding(final String bindType, final String platformType, final String accountToken, final String openId, final String expireIn) {
        // Records the request's bind type and platform on the activity before the request is sent.
        pendingBindType = bindType;
        pendingPlatform = platformType;
        Map<String, String> map = new HashMap<>();
        map.put("type", platformType);
        map.put("bindType", bindType);
        map.put("token", user.getToken());
        // Credentials are sent only for "bind". An unbind passes nulls, and its map carries just
        // type, bindType and token.
        if (bindType.equals("bind")) {
            map.put("accountToken", accountToken);
            map.put("openId", openId);
            map.put("expireIn", expireIn);
        }
        RetrofitFactory<SightPlusApi> retrofitFactory = new RetrofitFactory<>();
        retrofitFactory.create(SightPlusApi.class).bindSecondAccount(map).enqueue(new Callback<BaseNetEntry>() {
            @Override
            public void onResponse(Call<BaseNetEntry> call, Response<BaseNetEntry> response) {
                BaseNetEntry responseJson = response.body();
                // A missing body or error code ends the callback early, without refreshing the
                // screen.
                if (responseJson == null || responseJson.getErrorCode() == null)
                    return;
                if (responseJson.getErrorCode().equals("0")) {
                    // On success, "bind" sets the platform's flag to true, and any other bindType,
                    // such as "rebind" from confirmUnbind, sets it to false. A code other than
                    // "1", "2" or "3" changes no flag.
                    if (bindType.equals("bind")) {
                        if (platformType.equals(typeWechat))
                            otherLoginEditor.putBoolean("WX", true);
                        else if (platformType.equals(typeQq))
                            otherLoginEditor.putBoolean("QQ", true);
                        else if (platformType.equals(typeWeibo))
                            otherLoginEditor.putBoolean("Sina", true);
                    } else {    // 是解绑账号
                        if (platformType.equals(typeWechat))
                            otherLoginEditor.putBoolean("WX", false);
                        else if (platformType.equals(typeQq))
                            otherLoginEditor.putBoolean("QQ", false);
                        else if (platformType.equals(typeWeibo))
                            otherLoginEditor.putBoolean("Sina", false);
                    }
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // refreshBindState below already reads the new flag.
                    otherLoginEditor.apply();
                } else if (responseJson.getErrorCode().equals("101025")) {
                    // These two error codes only show a toast; any other code that is not "0"
                    // shows nothing.
                    Toaster.showToast(getApplicationContext(), R.string.account_has_bound);
                } else if (responseJson.getErrorCode().equals("101027")) {
                    Toaster.showToast(getApplicationContext(), R.string.accout_by_another);
                }
                // Runs for every reply that has an error code, so the checkboxes and labels are
                // reloaded from the stored flags whatever the code was.
                refreshBindState();
            }

            @Override
            public void onFailure(Call<BaseNetEntry> call, Throwable t) {

            }
        });
    }


    private static final void authorizePlatform(final SocialAccountActivity activity, final String platformCode,  JoinPoint joinPoint) {
        if (platformCode == null) return;
        // Maps the code to a ShareSDK platform name, so "2" gives QQ.NAME. A code outside "1" to
        // "3" is passed through unchanged as the name.
        String platformName = platformCode.equals("1") ? Wechat.NAME : platformCode.equals("2") ? QQ.NAME : platformCode.equals("3") ? SinaWeibo.NAME : platformCode;
        Platform weibo = ShareSDK.getPlatform(platformName);
        // If ShareSDK returns no platform for that name, nothing happens and no message is shown.
        if (weibo != null) {
            // 移除本地缓存的授权信息
            if (weibo.isAuthValid()) {
                // Clearing a session that is still valid means the binding below does not reuse an
                // earlier authorization.
                weibo.removeAccount(true);
            }
            weibo.SSOSetting(false);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only the user-info action leads to binding. The expiry becomes a string by
                    // concatenation, so an expiresIn of 7200 becomes "7200".
                    if (i == Platform.ACTION_USER_INFOR) {
                        activity.submitBinding("bind", platformCode,
                                platform.getDb().getToken(),
                                platform.getDb().getUserId(),
                                 + platform.getDb().getExpiresIn() + "");
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    if (i == Platform.ACTION_USER_INFOR) {
                        // Errors are told apart by the exception's simple class name. For the
                        // user-info action, a missing WeChat or QQ client gets its own toast and
                        // anything else gets a generic auth failure.
                        String throwException = throwable.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(throwException) || "WechatTimelineNotSupportedException".equals(throwException)) {
                            // Toasts go through runOnUiThread so they appear on the UI thread,
                            // whichever thread delivers the callback.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toaster.showToast(activity.getApplicationContext(), R.string.wechat_client_inavailable);
                                }
                            });
                        } else if ("QQClientNotExistException".equals(throwException)) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toaster.showToast(activity.getApplicationContext(), R.string.qq_client_inavailable);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    Toaster.showToast(activity.getApplicationContext(), R.string.auth_failed);
                                }
                            });
                        }
                    }
                    // The stack trace is printed for every error, whatever the action.
                    throwable.printStackTrace();
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
            // Starts the request for the user's own info; the result comes back through the
            // listener set above.
            weibo.showUser(null);
        }
    }

    //解除绑定第三方账号
    private void confirmUnbind(final String platformName, final String type) {
        // The platform's display name fills the placeholder in the unbind_xx text.
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this).setContentViewId(R.layout.dialog_common).setText(R.id.dialog_des, String.format(getString(R.string.unbind_xx), platformName)).
                setText(R.id.confirm, getString(R.string.unbind)).setText(R.id.cancell, getString(R.string.cancel)).createAndShow();

        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String currentBindType = user.getRegisterSource();
                // The account that matches the user's register source cannot be unbound. A source
                // of "2" with type "2" shows the cannot-unbind dialog, while an empty source
                // allows any unbind.
                if (!TextUtils.isEmpty(currentBindType) && currentBindType.equals(type)) {
                    dialog.dismiss();
                    showCannotUnbindDialog();
                } else {
                    // Unbinding reuses submitBinding with bindType "rebind" and no credentials;
                    // the flag is cleared only if the server replies "0".
                    submitBinding("rebind", type, null, null, null);
                    dialog.dismiss();
                }
            }
        });
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog.
                dialog.dismiss();
            }
        });
    }
}
