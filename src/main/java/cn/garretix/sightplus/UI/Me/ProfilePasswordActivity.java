/*
 * Lets the current user either set a first password or change an existing one, choosing the mode
 * from the stored "isExistPwd" profile value read in initView. In "0" mode only the single
 * first-password field is shown, and the navigation right button submits through addPassword;
 * otherwise the old, new and confirm fields are shown and it submits through updatePassword. Text
 * listeners on the password fragments decide when the right button is enabled. The presenter
 * callbacks hide loading and show a toast, and on success they return result 1 and finish.
 * Entering set-password mode also sends a status update, and its success writes pwdStatus "0" into
 * the stored profile.
 */
package cn.garretix.sightplus.UI.Me;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.register.PasswordFragment;
import cn.garretix.sightplus.domain.register.PasswordFragmentWhiteBg;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PasswordContract2;
import unnamed.PasswordPresenter;
import unnamed.StatusCallbacks;
import unnamed.UserStatusRequester;

public class ProfilePasswordActivity extends SwipeBackActivity implements PasswordFragmentWhiteBg.OnWhiteBgPasswordChangedListener, PasswordContract2.PasswordView, StatusCallbacks.StatusListener {
    private PasswordFragmentWhiteBg firstPassFragment;
    /**
     * Built with this activity, which implements PasswordContract2.PasswordView, the interface
     * declaring the onUpdatePassword and onAddPassword callbacks below.
     */
    private PasswordPresenter changePasswordPresenter = new PasswordPresenter(this);
    private UserStatusRequester pwdStatusPresenter = new UserStatusRequester(this);

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private EditText firstPasswordEdit;
    private TextView firstPassLabel;
    private RelativeLayout firstPassLayout;
    private LinearLayout secondPassLayout;

    /**
     * One watcher is shared by the old, new and confirm fields, so an edit in any of them
     * re-checks all three together.
     */
    private PasswordChangeWatcher passwordWatcher = new PasswordChangeWatcher();
    /**
     * Holds the "isExistPwd" value read in initView; "0" selects first-password mode both for the
     * layout and for onRightNaviBtnClick.
     */
    private String existPwdStatus;

    @Override
    public void onUpdatePasswordSuccess(BaseModel model) {
        baseHelper().hideLoading();
        // A null model shows nothing and leaves the screen open; only a non-null model finishes
        // with result 1, which SettingsAccountActivity checks for request code 2.
        if (model != null) {
            baseHelper().showToast(getString(R.string.msg_profile_password_success));
            setResult(1);
            finish();
        }
    }

    @Override
    public void onUpdatePasswordFailure(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            // Failure models are cast to CommonResponse, and errorCode is turned into a user
            // message by Toaster.
            CommonResponse commonResponse = (CommonResponse) model;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), commonResponse.errorCode));
        } else {
            // A null failure model is reported as the network being unavailable.
            baseHelper().showToast(getString(R.string.msg_network_not_arailable));
        }
    }

    @Override
    public void onStatusUpdated(BaseModel model) {
        // Answers the updateUserStatus call made in initView; on success the stored profile's
        // pwdStatus is set to "0" through a one-key JSON object.
        if (model != null) {
            SightPlusApplication app = (SightPlusApplication) getApplication();
            JSONObject obj = new JSONObject();
            try {
                obj.put("pwdStatus", "0");
                ProfileUtil.updateFromJSON(app, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatusUpdateFailed(BaseModel model) {
    }

    @Override
    public void onAddPasswordSuccess(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            baseHelper().showToast(getString(R.string.msg_profile_nickname_success));
            setResult(1);
            JSONObject obj = new JSONObject();
            try {
                // Marks the stored profile as having a password, so the next time this screen
                // opens it shows change mode.
                obj.put("isExistPwd", "1");
                ProfileUtil.updateFromJSON(((SightPlusApplication) getApplication()), obj);
                // finish sits inside the try, so a JSONException leaves the screen open after the
                // toast.
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddPasswordFailure(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            CommonResponse commonResponse = (CommonResponse) model;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), commonResponse.errorCode));
        } else {
            baseHelper().showToast(getString(R.string.msg_network_not_arailable));
        }
    }

    @Override
    public void onPasswordChanged(PasswordFragmentWhiteBg fragment, Editable editable) {
        // Reads the first-password field directly rather than the Editable argument. After
        // trimming, "abc12" (5 chars) keeps the button disabled and "abc123" (6 chars) enables it.
        String password = firstPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            baseHelper().setRightButtonEnabled(false);
        } else {
            if (password.length() < 6) {
                baseHelper().setRightButtonEnabled(false);
            } else {
                baseHelper().setRightButtonEnabled(true);
            }
        }
    }

    @Override
    protected void onRightNaviBtnClick(View v) {
        super.onRightNaviBtnClick(v);

        // The same mode value that chose the visible layout in initView picks which submit path
        // runs.
        if ("0".equals(existPwdStatus)) {
            submitNewPassword();
        } else {
            submitChangePassword();
        }
    }

    /**
     * Only checks that all three trimmed fields are non-empty. Length, difference and match rules
     * are left to submitChangePassword, so the button can be enabled with one-character entries.
     */
    private void updateSubmitButton() {
        String oldpwd = oldPasswordEdit.getText().toString().trim();
        String newpwd = newPasswordEdit.getText().toString().trim();
        String confipwd = confirmPasswordEdit.getText().toString().trim();

        if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd) || TextUtils.isEmpty(confipwd)) {
            baseHelper().setRightButtonEnabled(false);
        } else {
            baseHelper().setRightButtonEnabled(true);
        }
    }

    private void submitNewPassword() {
        SightPlusApplication.UserInfo user = ((SightPlusApplication) getApplication()).user();
        String passowrd = firstPasswordEdit.getText().toString().trim();

        String error = null;
        // Length is checked again at submit time; a short password shows a toast and sends
        // nothing.
        if (passowrd.length() < 6) {
            error = getString(R.string.msg_password_error);
        }
        if (error != null) {
            baseHelper().showToast(error);
        } else {
            // This path sends the request without calling showLoading, unlike
            // submitChangePassword.
            changePasswordPresenter.addPassword(user.getToken(), passowrd);
        }
    }

    private void submitChangePassword() {
        SightPlusApplication.UserInfo user = ((SightPlusApplication) getApplication()).user();
        String oldpwd = oldPasswordEdit.getText().toString().trim();
        String newpwd = newPasswordEdit.getText().toString().trim();
        String confipwd = confirmPasswordEdit.getText().toString().trim();

        String error = null;
        // Rules are tried in order, and the first failure gives the toast. Old "abcdef" with new
        // "abcdef" passes the length rule and fails on "not changed". New "abcdefg" with confirm
        // "abcdefh" fails on "not match".
        if (newpwd.length() < 6 || oldpwd.length() < 6) {
            error = getString(R.string.hint_profile_oldpass_new);
        } else if (newpwd.equals(oldpwd)) {
            error = getString(R.string.msg_new_password_not_change);
        } else if (!newpwd.equals(confipwd)) {
            error = getString(R.string.msg_profile_password_not_match);
        }

        if (error != null) {
            baseHelper().showToast(error);
        } else {
            // Loading is shown before the request and hidden in onUpdatePasswordSuccess or
            // onUpdatePasswordFailure.
            baseHelper().showLoading(getString(R.string.msg_profile_password_loading));
            changePasswordPresenter.updatePassword(user.getToken(), oldpwd, newpwd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_profile_password);
    }

    @Override
    protected void initView() {
        super.initView();
        try {
            baseHelper().setTitle(getString(R.string.label_profile_password));
            baseHelper().setRightText(getString(R.string.finish));
            baseHelper().setRightButtonEnabled(false); // disable it until got a new password

            // Each password field comes from a PasswordFragmentWhiteBg declared in the layout; the
            // fragment supplies both the EditText and its label.
            final PasswordFragmentWhiteBg oldPasswordFragment = (PasswordFragmentWhiteBg)
                    getFragmentManager().findFragmentById(R.id.profile_oldpassword);
            oldPasswordEdit = oldPasswordFragment.getPasswordInput();
            oldPasswordEdit.setHint(getString(R.string.hint_profile_oldpass));
            oldPasswordFragment.getPasswordLabel().setText(getString(R.string.label_profile_oldpass));

            final PasswordFragmentWhiteBg newPasswordFragment = (PasswordFragmentWhiteBg)
                    getFragmentManager().findFragmentById(R.id.profile_newpassword);
            newPasswordEdit = newPasswordFragment.getPasswordInput();
            newPasswordEdit.setHint(getString(R.string.hint_profile_newpass));
            newPasswordFragment.getPasswordLabel().setText(getString(R.string.label_profile_newpass));

            final PasswordFragmentWhiteBg confPasswordFragment = (PasswordFragmentWhiteBg)
                    getFragmentManager().findFragmentById(R.id.profile_confirmpassword);
            confirmPasswordEdit = confPasswordFragment.getPasswordInput();
            confirmPasswordEdit.setHint(getString(R.string.hint_profile_confirmpass));
            confPasswordFragment.getPasswordLabel().setText(getString(R.string.label_profile_confirmpass));

            // The first-password fragment lives inside first_set_pass, while the three change
            // fields live inside sencond_pass; only one of these containers is made visible below.
            firstPassFragment = (PasswordFragmentWhiteBg) getFragmentManager().findFragmentById(R.id.first_pass_frag);
            firstPasswordEdit = firstPassFragment.getPasswordInput();
            firstPasswordEdit.setHint(getString(R.string.hint_profile_oldpass_new));
            firstPassLabel = firstPassFragment.getPasswordLabel();
            firstPassLabel.setText(getString(R.string.label_profile_newpass));

            firstPassLayout = (RelativeLayout) findViewById(R.id.first_set_pass);
            secondPassLayout = (LinearLayout) findViewById(R.id.sencond_pass);

            SightPlusApplication app = (SightPlusApplication) getApplication();
            existPwdStatus = ProfileUtil.getUserInfo(app, "isExistPwd");
            if ("0".equals(existPwdStatus)) {
                firstPassLayout.setVisibility(View.VISIBLE);
                secondPassLayout.setVisibility(View.GONE);
                // The status update is sent as soon as set-password mode is shown, before the user
                // submits anything.
                pwdStatusPresenter.updateUserStatus(app.user().getToken(), "1");
            } else {
                firstPassLayout.setVisibility(View.GONE);
                secondPassLayout.setVisibility(View.VISIBLE);
            }

            // The change fields report to the shared watcher, while the first-password fragment
            // reports to this activity's onPasswordChanged.
            oldPasswordFragment.setOnPasswordChangedListener(passwordWatcher);
            newPasswordFragment.setOnPasswordChangedListener(passwordWatcher);
            confPasswordFragment.setOnPasswordChangedListener(passwordWatcher);
            firstPassFragment.setOnPasswordChangedListener(this);
        } catch (Exception e) {
            // An exception anywhere above stops the rest of the setup and is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Implements both listener interfaces so it can be registered on either fragment type; both
     * callbacks lead to updateSubmitButton.
     */
    class PasswordChangeWatcher
            implements PasswordFragment.OnPasswordTextChangedListener, PasswordFragmentWhiteBg.OnWhiteBgPasswordChangedListener {
        private PasswordChangeWatcher() {
        }

        @Override
        public void onPasswordChanged(PasswordFragment fragment, Editable editable) {
            updateSubmitButton();
        }

        @Override
        public void onPasswordChanged(PasswordFragmentWhiteBg fragment, Editable editable) {
            updateSubmitButton();
        }
    }
}
