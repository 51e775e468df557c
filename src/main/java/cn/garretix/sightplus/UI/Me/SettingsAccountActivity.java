/*
 * Shows the account settings screen: the bound mobile number, a password-status hint and
 * social-login checkboxes, plus rows that open screens to bind a mobile, set or change a password,
 * or manage social accounts. Bind flags from the user info are copied into the "other_login"
 * shared preferences, and the checkboxes are read from those prefs in initBindViews and again in
 * every onResume. Logout clears the stored profile and those flags, posts events on
 * EventBusHolder.mainBus and finishes on the IM logout callback or after one second. Results from
 * the mobile screen (request 1) and the password screen (request 2) update the views when
 * resultCode is 1.
 */
package cn.garretix.sightplus.UI.Me;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.im.LoginTencent;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.tencent.imsdk.TIMCallBack;

import unnamed.EventBusHolder;
import unnamed.ImAuth;
import unnamed.BooleanHolder;

public class SettingsAccountActivity extends SwipeBackActivity {
    private TextView logoutButton;
    private RelativeLayout accountBindLayout;
    private RelativeLayout mobileBindLayout;
    private LinearLayout pwdBindLayout;
    private ImageView mobileBindIcon;
    private TextView pwdBindText;
    private TextView mobileText;
    private CheckBox wechatCheck;
    private CheckBox qqCheck;
    private CheckBox sinaCheck;
    /**
     * The "other_login" prefs hold the "WX", "QQ" and "Sina" booleans that drive the three
     * checkboxes.
     */
    private SharedPreferences otherLoginPrefs;
    private SharedPreferences.Editor prefsEditor;
    SightPlusApplication.UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_setting_account);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.my_account));

        initBindViews();
    }

    private void initBindViews() {
        accountBindLayout = findViewById(R.id.rl_bind_account);
        mobileBindLayout = findViewById(R.id.rl_bind_moblie);
        pwdBindLayout = findViewById(R.id.rl_bind_password);
        wechatCheck = findViewById(R.id.cb_social_wechat);
        qqCheck = findViewById(R.id.cb_social_qq);
        sinaCheck = findViewById(R.id.cb_social_sina);
        mobileText = findViewById(R.id.tv_bind_mobile);
        pwdBindText = findViewById(R.id.tv_bind_pwd);
        mobileBindIcon = findViewById(R.id.iv_bind_mobile);

        logoutButton = findViewById(R.id.settings_logout);
        userInfo = ((SightPlusApplication) getApplication()).user();
        // The logout button is shown and wired only when there is a user with a non-empty token;
        // otherwise it stays invisible but keeps its space.
        if (userInfo != null && userInfo.getToken().length() > 0) {
            logoutButton.setOnClickListener(clickListener);
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.INVISIBLE);
        }

        otherLoginPrefs = getSharedPreferences("other_login", SightPlusApplication.MODE_PRIVATE);
        prefsEditor = otherLoginPrefs.edit();
        // Flags are only ever set to true here, so a "0" or missing bind value leaves an earlier
        // true in the prefs; in this file they are reset to false only by logoutUser.
        if (userInfo != null && userInfo.getIsWxBind() != null && userInfo.getIsWxBind().equals("1"))
            prefsEditor.putBoolean("WX", true);

        if (userInfo != null && userInfo.getIsQqBind() != null && userInfo.getIsQqBind().equals("1"))
            prefsEditor.putBoolean("QQ", true);

        if (userInfo != null && userInfo.getIsSinaBind() != null && userInfo.getIsSinaBind().equals("1"))
            prefsEditor.putBoolean("Sina", true);
        // apply updates the in-memory preferences at once, so the getBoolean reads just below
        // already see the new values.
        prefsEditor.apply();
        wechatCheck.setChecked(otherLoginPrefs.getBoolean("WX", false));
        qqCheck.setChecked(otherLoginPrefs.getBoolean("QQ", false));
        sinaCheck.setChecked(otherLoginPrefs.getBoolean("Sina", false));

        accountBindLayout.setOnClickListener(clickListener);
        mobileBindLayout.setOnClickListener(clickListener);
        pwdBindLayout.setOnClickListener(clickListener);
    }

    /**
     * A single listener serves every clickable row and the logout button, dispatching on the view
     * id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_bind_account: {
                    startActivity(new Intent(SettingsAccountActivity.this, SocialAccountActivity.class));
                    break;
                }
                case R.id.rl_bind_moblie: {
                    // The phone comes from the in-memory user first and falls back to the stored
                    // profile's "mobile". If both are empty, this row and the password row both
                    // send the user to the phone check flow with request code 1.
                    String phone = userInfo != null ? userInfo.getMobile() : null;
                    phone = TextUtils.isEmpty(phone) ? ProfileUtil.getUserInfo(((SightPlusApplication) getApplication()), "mobile") : phone;
                    if (TextUtils.isEmpty(phone)) {
                        NavigateUtils.navigateToCheckPhone(SettingsAccountActivity.this,
                                "TYPE_FROM_CHANGE_PHONE", 1);
                    } else {
                        startActivityForResult(new Intent(SettingsAccountActivity.this, ProfileMobileActivity.class), 1);
                    }
                    break;
                }
                case R.id.rl_bind_password: {
                    String phone = userInfo != null ? userInfo.getMobile() : null;
                    phone = TextUtils.isEmpty(phone) ? ProfileUtil.getUserInfo(((SightPlusApplication) getApplication()), "mobile") : phone;
                    if (TextUtils.isEmpty(phone)) {
                        NavigateUtils.navigateToCheckPhone(SettingsAccountActivity.this,
                                "TYPE_FROM_CHANGE_PHONE", 1);
                    } else {
                        // Request code 2 is handled in onActivityResult; ProfilePasswordActivity
                        // returns result 1 on success.
                        startActivityForResult(new Intent(SettingsAccountActivity.this, ProfilePasswordActivity.class), 2);
                    }
                    break;
                }
                case R.id.settings_logout: {
                    logoutUser();
                    break;
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads the social flags on every resume, so values written to the prefs while another
        // screen was in front are shown. The null check covers a resume before initBindViews has
        // set the prefs.
        if (otherLoginPrefs != null) {
            wechatCheck.setChecked(otherLoginPrefs.getBoolean("WX", false));
            qqCheck.setChecked(otherLoginPrefs.getBoolean("QQ", false));
            sinaCheck.setChecked(otherLoginPrefs.getBoolean("Sina", false));
        }

        userInfo = ((SightPlusApplication) getApplication()).user();
        String mobile = ProfileUtil.getUserInfo(((SightPlusApplication) getApplication()), "mobile");
        if (TextUtils.isEmpty(mobile)) {
            mobileText.setText(getString(R.string.not_bind));
        } else {
            mobileText.setText(mobile);
        }

        String mobileStatus = userInfo != null ? userInfo.getMobileStatus() : null;
        String pwdStatus = userInfo != null ? userInfo.getPwdStatus() : null;
        // mobileStatus "0" takes precedence and shows the mobile icon whatever pwdStatus is.
        // Otherwise pwdStatus "1" shows the password hint, and any other combination hides both.
        // For example, mobileStatus "1" with pwdStatus "1" shows only the password hint.
        if ("0".equals(mobileStatus)) {
            mobileBindIcon.setVisibility(View.VISIBLE);
            pwdBindText.setVisibility(View.GONE);
        } else if ("1".equals(pwdStatus)) {
            mobileBindIcon.setVisibility(View.GONE);
            pwdBindText.setVisibility(View.VISIBLE);
        } else {
            pwdBindText.setVisibility(View.GONE);
            mobileBindIcon.setVisibility(View.GONE);
        }
    }

    final void logoutUser() {
        // Local state goes first: the stored profile is deleted and all three social flags are set
        // to false before the IM logout starts.
        ProfileUtil.deleteProfile(((SightPlusApplication) getApplication()));
        getSharedPreferences("other_login", SightPlusApplication.MODE_PRIVATE).edit()
                .putBoolean("WX", false)
                .putBoolean("QQ", false)
                .putBoolean("Sina", false)
                .apply();
        baseHelper().showLoading();
        // The caller receives RESULT_OK with an empty intent.
        setResult(Activity.RESULT_OK, new Intent());

        //Exit from tencent imsdk
        EventBusHolder.mainBus.post(new LoginTencent(false));

        // The error and success outcomes are handled identically: hide loading, finish, and post
        // BooleanHolder(false) on the main bus.
        ImAuth.logout2(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                baseHelper().hideLoading();
                finish();
                EventBusHolder.mainBus.post(new BooleanHolder(false));
            }

            @Override
            public void onSuccess() {
                baseHelper().hideLoading();
                finish();
                EventBusHolder.mainBus.post(new BooleanHolder(false));
            }
        });

        // Finishes after 1000 ms even if the IM logout callback has not arrived yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode 1 is a custom value, not RESULT_OK; ProfilePasswordActivity sets it with
        // setResult(1). On this path the mobile text is refreshed from the in-memory user, not
        // from the stored profile that onResume reads.
        if (requestCode == 1 && resultCode == 1) {
            // user changed phone, update view
            SightPlusApplication app = (SightPlusApplication) getApplication();
            SightPlusApplication.UserInfo userInfo = app.user();
            mobileText.setText(userInfo.getMobile());
        } else if (requestCode == 2 && resultCode == 1) {
            //password changed, update view
            pwdBindText.setVisibility(View.GONE);
        }
    }
}
