/*
 * Takes a new password, rejects anything under six characters, and sends it to
 * PasswordResetPresenter.updatePassword together with the mobile, code and zoneCode extras while a
 * loading indicator shows. The presenter answers through the PasswordResetView callbacks. On
 * success the screen toasts, sets result 1 and finishes. A server failure toasts the text for the
 * response's error code, and a network failure toasts a generic notice. The SMS, verify and
 * profile callbacks belong to the view interface and do nothing here.
 */
package cn.garretix.sightplus.UI.Me;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.password.ResetPassSmsResponse;
import cn.garretix.sightplus.general.utils.Toaster;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.base.BaseModel;

import unnamed.PasswordResetContract;
import unnamed.PasswordResetPresenter;

/**
 * Last page of the forgotten-password flow: sets a new password with the number and SMS code
 * passed by ConfirmPhoneCodeActivity (extras mobile, code, zoneCode). Result 1 when it is set.
 */
public class ForgetPasswordActivity extends BaseActivity implements PasswordResetContract.PasswordResetView {

    /**
     * Created when the field is initialised, with this activity as its view, so it already exists
     * before onCreate runs.
     */
    private PasswordResetPresenter presenter = new PasswordResetPresenter(this);
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
    }

    @Override
    protected void initView() {
        super.initView();
        passwordInput = (EditText) findViewById(R.id.forget_new_password);
        findViewById(R.id.forget_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The input is trimmed before the length check, so "12345 " counts as 5 characters and is
        // rejected.
        String password = passwordInput.getText().toString().trim();
        if (password.length() < 6) {
            baseHelper().showToast(getString(R.string.msg_login_password_too_short));
            return;
        }
        // The keyboard is hidden and loading shown before the request goes out; every result
        // callback below hides the loading again.
        baseHelper().hideKeyboard();
        baseHelper().showLoading();
        // The extras are read straight from the intent; if one is absent, null is passed on to the
        // presenter.
        presenter.updatePassword(getIntent().getStringExtra("mobile"), getIntent().getStringExtra("code"),
                getIntent().getStringExtra("zoneCode"), password);
    }

    @Override
    public void onUpdatePasswordSuccess(BaseModel baseModel) {
        baseHelper().hideLoading();
        baseHelper().showToast(getString(R.string.msg_profile_password_success));
        // Result 1 tells the caller that the password was changed.
        setResult(1);
        finish();
    }

    @Override
    public void onUpdatePasswordFailure(BaseModel baseModel) {
        baseHelper().hideLoading();
        // The failure model is cast to ResetPassSmsResponse to read its errorCode; the toast text
        // comes from Toaster.getMessage for that code.
        baseHelper().showToast(Toaster.getMessage(getApplicationContext(), ((ResetPassSmsResponse) baseModel).errorCode));
    }

    @Override
    public void onSendSmsSuccess(BaseModel baseModel) {
    }

    /** PasswordResetPresenter reports every network failure here. */
    @Override
    public void onSendSmsFailure(BaseModel baseModel) {
        baseHelper().hideLoading();
        baseHelper().showToast(getString(R.string.msg_network_not_arailable));
    }

    @Override
    public void onVerifySmsSuccess(BaseModel baseModel) {
    }

    @Override
    public void onVerifySmsFailure(BaseModel baseModel) {
    }

    @Override
    public void onProfileSuccess(BaseModel baseModel) {
    }

    @Override
    public void onProfileFailure(BaseModel baseModel) {
    }
}
