/*
 * Fills the number label from the locally stored "mobile" user info and opens the check-phone page
 * with type "TYPE_FROM_CHANGE_PHONE" under request code 1. When that flow returns result 1, this
 * screen passes result 1 on and closes; any other outcome leaves it open.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;

import com.calletix.weldevo.commonframe.base.BaseActivity;

/**
 * Shows the bound phone number and opens the change-phone pages; result 1 once it is changed.
 */
public class ProfileMobileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_mobile);
    }

    @Override
    protected void initView() {
        super.initView();
        TextView mobileText = (TextView) findViewById(R.id.profile_mobile_number);
        mobileText.setText(ProfileUtil.getUserInfo((SightPlusApplication) getApplication(), "mobile"));
        findViewById(R.id.profile_mobile_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtils.navigateToCheckPhone(ProfileMobileActivity.this, "TYPE_FROM_CHANGE_PHONE", 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result must be 1; backing out of the check-phone page
        // returns RESULT_CANCELED and keeps this screen open.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }
}
