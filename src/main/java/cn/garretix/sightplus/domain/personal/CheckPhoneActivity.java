/*
 * Shows a check-phone screen with a phone field and a Next button. The button's background
 * switches to the theme colour once the field holds any text and back to grey when it is emptied.
 * Tapping Next opens ConfirmPhoneCodeActivity with an Intent that carries no extras, so the typed
 * number is not passed on.
 */
package cn.garretix.sightplus.domain.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.UI.Me.ConfirmPhoneCodeActivity;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.base.BaseActivity;

public class CheckPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView stateNumView;
    private EditText phoneNumberEdit;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone);
        StatusBarUtil.StatusBarLightMode(CheckPhoneActivity.this);

    }

    @Override
    protected void initView() {
        super.initView();
        // Views are looked up here rather than in onCreate, so the three fields stay null until
        // initView runs.
        baseHelper().setTitleText( getString(R.string.check_phone));
        nextButton = (Button) findViewById(R.id.check_next);
        stateNumView = (TextView) findViewById(R.id.check_state_num);
        phoneNumberEdit = (EditText) findViewById(R.id.check_phone_number);
        nextButton.setOnClickListener(this);
        phoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    nextButton.setBackgroundResource(R.color.theme_color);
                } else {
                    nextButton.setBackgroundResource(R.color.nav_grey);
                }

            }
        });
    }
    @Override
    protected void onLeftNaviBtnClick(View v) {
        super.onLeftNaviBtnClick(v);
    }
    @Override
    public void onClick(View v) {
        // Only the Next button's id is handled; any other view that reaches this listener falls to
        // default and nothing happens.
        switch (v.getId()) {
            case R.id.check_next:
                startActivity(new Intent(getApplicationContext(), ConfirmPhoneCodeActivity.class));
                break;
            default:
                break;
        }

    }
}
