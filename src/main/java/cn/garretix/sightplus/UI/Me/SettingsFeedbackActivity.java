/*
 * Collects a feedback message and optional contact text, then submits them through a
 * FeedbackPresenter built with this activity. A text watcher on the message field keeps hasContent
 * and the right navigation button's enabled state in step with whether the trimmed message is
 * non-empty. On submit, lines with the app version, device model, OS release and network details
 * are appended to the contact text. Either auth callback closes the screen.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import unnamed.AuthCallbacks;
import unnamed.FeedbackPresenter;

public class SettingsFeedbackActivity extends SwipeBackActivity implements AuthCallbacks.AuthListener {
    private EditText contentInput;
    private EditText contactInput;
    private FeedbackPresenter feedbackPresenter = new FeedbackPresenter(this);
    /**
     * Mirrors the right button's enabled state. It is false until the watcher sees non-blank text,
     * which matches the button being disabled in initView.
     */
    private boolean hasContent = false;
    private FeedbackTextWatcher textWatcher = new FeedbackTextWatcher();

    @Override
    protected void onRightNaviBtnClick(View view) {
        super.onRightNaviBtnClick(view);
        // Guards against submitting a blank message; without content only a toast is shown.
        if (hasContent) {
            submitFeedback();
        } else {
            baseHelper().showToast(getString(2131231195));
        }
    }

    private void submitFeedback() {
        baseHelper().hideSoftInput();
        baseHelper().showToast(getString(2131231280));
        String contact = contactInput.getText().toString().trim();
        String feedbackContent = contentInput.getText().toString().trim();
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        // Device details go with the contact string, not the message. Contact "abc" is sent as
        // "abc" followed by the newline-led lines from buildDeviceInfo, and an empty contact
        // leaves only those lines.
        feedbackPresenter.submitFeedback(userInfo.getToken(), feedbackContent,
                contact + buildDeviceInfo());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setStatusBarColor(this, 2131624253);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_settings_feedback);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(2131230867));
        baseHelper().setRightText(getString(2131230800));
        // Starts disabled. Only the watcher on the content field enables it again, so text typed
        // in the contact field alone never does.
        baseHelper().setRightButtonEnabled(false);
        contactInput = (EditText) findViewById(R.id.feedback_contact);
        contentInput = (EditText) findViewById(R.id.feedback_content);
        contentInput.addTextChangedListener(textWatcher);
    }

    private String buildDeviceInfo() {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Null when no network is active, in which case the network line is left out.
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();


        // Each entry starts with a newline, so the block sits on its own lines after the contact
        // text.
        stringBuffer.append("\n\u89c6+\u7248\u672c\u53f7:" + pi.versionName);
        stringBuffer.append("\n\u624b\u673a\u54c1\u724c,\u578b\u53f7:" + Build.MODEL);
        stringBuffer.append("\n\u7cfb\u7edf\u7248\u672c\u53f7:" + Build.VERSION.RELEASE);
        if (netWorkInfo != null) {
            stringBuffer.append("\n\u7f51\u7edc\u72b6\u6001:" + netWorkInfo.getTypeName()
                    + "\n" + netWorkInfo.getExtraInfo() + "\n" + netWorkInfo.getState());
        }
        return stringBuffer.toString();
    }

    @Override
    public void onAuthSuccess(BaseModel baseModel) {
        baseHelper().showToast(getString(2131231035));
        // Closes the screen after the success toast; onAuthFailure closes it too, but without a
        // message.
        finish();
    }

    @Override
    public void onAuthFailure(BaseModel baseModel) {
        finish();
    }

    class FeedbackTextWatcher implements TextWatcher {

        private FeedbackTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Whitespace-only text counts as empty. "   " trims to length 0, so hasContent becomes
            // false and the button is disabled.
            if (s.toString().trim().length() > 0) {
                hasContent = true;
                baseHelper().setRightButtonEnabled(true);
            } else {
                hasContent = false;
                baseHelper().setRightButtonEnabled(false);
            }
        }
    }
}
