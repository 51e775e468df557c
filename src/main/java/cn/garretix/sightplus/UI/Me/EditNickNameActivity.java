/*
 * Lets the user edit the nickname, seeded from the "nickName" extra. The right nav button is
 * enabled only while the field is non-empty. Saving checks the network, then sends the trimmed
 * name with the user token through presenter. On success, onProfileUpdated asks for the full
 * profile; onProfileLoaded writes it back with the new nickname into ProfileUtil and returns the
 * name to the caller as RESULT_OK.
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

import unnamed.ProfileUpdateRequester;
import unnamed.UserUpdateCallbacks;

/**
 * 编辑用户名
 */
public class EditNickNameActivity extends SwipeBackActivity implements UserUpdateCallbacks.UserUpdateListener {

    private EditText nickInput;
    /**
     * Reports back through the UserUpdateListener callbacks below: first the update result, then
     * the profile reload result.
     */
    private ProfileUpdateRequester presenter = new ProfileUpdateRequester(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_edit_nick_name);

    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.nickname));
        baseHelper().setRightText(getString(R.string.modify));
        baseHelper().setRightButtonEnabled(false);
        nickInput = (EditText) findViewById(R.id.username_input);
        Intent intent = getIntent();
        String username = intent.getStringExtra("nickName");
        if (!TextUtils.isEmpty(username)) {
            nickInput.setText(username);
            // Puts the cursor after the existing name so typing appends to it.
            nickInput.setSelection(username.length());
        }
        nickInput.addTextChangedListener(new TextWatcher() {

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
                // Counts untrimmed characters, so spaces alone still enable the button.
                int size = nickInput.getText().toString().length();
                if (size > 0) {
                    baseHelper().setRightButtonEnabled(true);
                } else {
                    baseHelper().setRightButtonEnabled(false);
                }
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
        String nickName = nickInput.getText().toString().trim();
        baseHelper().showLoading();
        // A name that is empty after trimming sends no request.
        if (!TextUtils.isEmpty(nickName)) {
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
            presenter.updateProfile(nickName,userInfo.getToken());
        }
    }

    @Override
    public void onProfileUpdated(BaseModel body) {
        baseHelper().hideLoading();
        if (body != null) {
            SightPlusApplication application = (SightPlusApplication) getApplication();
            // The update reply only reports success, so the full profile is fetched to refresh the
            // saved copy.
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
            // The result object is turned into JSON text and then into a JSONObject so one field
            // can be changed before ProfileUtil stores it.
            Gson gson = new Gson();
            String responseBody = gson.toJson(response.result);
            try {
                JSONObject jsonObject = new JSONObject(responseBody);
                String filed = nickInput.getText().toString().trim();
                // Overwrites the server's nickname with what was typed, so the saved profile
                // matches the edit even if the reloaded copy differs.
                jsonObject.put("nickname", filed);
                ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), jsonObject);

                // This Intent only carries the new name back as result data; the ProfileActivity
                // class set on it plays no role in setResult.
                Intent data = new Intent(this, ProfileActivity.class);
                data.putExtra("nickName", filed);
                setResult(Activity.RESULT_OK, data);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Unlike the other failure paths, this one does not call baseHelper().hideLoading().
     */
    @Override
    public void onProfileLoadFailed(BaseModel error) {
        if (error != null) {
            CommonResponse response = (CommonResponse) error;
            baseHelper().showToast(response.errorMessage);
        }

    }


}
