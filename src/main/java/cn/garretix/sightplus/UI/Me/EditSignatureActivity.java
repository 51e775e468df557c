/*
 * Lets the user edit the profile signature, seeded from the signature saved in ProfileUtil, with a
 * counter showing 40 minus the trimmed length. The right nav button is enabled while the field has
 * any characters. Saving sends the trimmed text with the user token through presenter. A
 * successful update triggers a profile reload, and onProfileLoaded stores the reloaded profile
 * with the new signature and returns it to the caller as RESULT_OK.
 */
package cn.garretix.sightplus.UI.Me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.domain.personal.ProfileActivity;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.google.gson.Gson;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProfileLoadCallbacks;
import unnamed.ProfileSyncRequester;

/**
 * Simple signature setting page
 */
public class EditSignatureActivity extends SwipeBackActivity implements ProfileLoadCallbacks.ProfileLoadListener {

    /**
     * Passes its results to this activity's ProfileLoadListener callbacks, in order: update, then
     * load.
     */
    private ProfileSyncRequester presenter = new ProfileSyncRequester(this);
    private EditText signatureInput;//签名输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_edit_signature);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.signature));
        baseHelper().setRightText(getString(R.string.modify));
        baseHelper().setRightButtonEnabled(false);
        signatureInput = (EditText) findViewById(R.id.signature_edit);
        SightPlusApplication application = (SightPlusApplication) getApplication();
        String signature = ProfileUtil.getUserInfo(application, "signature");
        final TextView countView = (TextView) findViewById(R.id.signature_text_num);
        if (!TextUtils.isEmpty(signature)) {
            signatureInput.setText(signature);
            signatureInput.setSelection(signature.length());
            // For example, a saved signature "hello" shows 35. With no saved signature, the
            // counter keeps its layout text until the first edit.
            countView.setText("" + (40 - signatureInput.getText().toString().trim().length()));
        }

        signatureInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enable check counts untrimmed characters while the counter below uses the
                // trimmed text, so " a " enables the button and shows 39.
                int size = signatureInput.getText().toString().length();
                if (size > 0) {
                    baseHelper().setRightButtonEnabled(true);
                } else {
                    baseHelper().setRightButtonEnabled(false);
                }
                String signature = signatureInput.getText().toString().trim();

                // Goes negative if more than 40 trimmed characters are typed.
                countView.setText("" + (40 - signature.length()));
            }
        });
    }

    @Override
    protected void onRightNaviBtnClick(View v) {
        super.onRightNaviBtnClick(v);
        baseHelper().hideSoftInput();
        if (!NetWorkUtils.isNetWorkConn(this)) {
            baseHelper().showToast(getString(R.string.found_net_wrong));
            return;
        }

        baseHelper().showLoading();
        // Unlike the nickname page, this request is sent even when the trimmed signature is empty.
        String signature = signatureInput.getText().toString().trim();

        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        presenter.updateProfile(signature, userInfo.getToken());
    }

    @Override
    public void onProfileUpdated(BaseModel body) {
        baseHelper().hideLoading();
        if (body != null) {
            SightPlusApplication application = (SightPlusApplication) getApplication();
            // The reload replaces the locally saved profile with the server copy before the new
            // signature is written into it.
            presenter.loadProfile(application);
        }
    }

    @Override
    public void onProfileUpdateFailed(BaseModel error) {
        baseHelper().hideLoading();
        if (error != null) {
            CommonResponse response = (CommonResponse) error;
            baseHelper().showToast(response.errorMessage);
        }
    }

    @Override
    public void onProfileLoaded(BaseModel body) {
        baseHelper().hideLoading();
        if (body != null) {
            baseHelper().showToast(getString(R.string.modify_success));
            ProFileResponse response = (ProFileResponse) body;
            Gson gson = new Gson();
            // The result object is serialized and reparsed as a JSONObject so the signature field
            // can be replaced before ProfileUtil saves it.
            String responseBody = gson.toJson(response.result);
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                String signature = signatureInput.getText().toString().trim();
                // Uses the typed text rather than the server value, so the stored profile matches
                // what the user just saved.
                jsonObject.put("signature", signature);
                ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), jsonObject);

                // Only a carrier for the result extra; the target class is not started.
                Intent data = new Intent(this, ProfileActivity.class);
                data.putExtra("signature", signature);
                setResult(Activity.RESULT_OK, data);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProfileLoadFailed(BaseModel error) {
        baseHelper().hideLoading();
        if (error != null) {
            CommonResponse response = (CommonResponse) error;
            baseHelper().showToast(response.errorMessage);
        }
    }
}
