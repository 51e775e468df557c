/*
 * Lets the user pick the screen the app starts on, from three rows mapped to StartPage DEFAULT,
 * SCAN_AR and EXPLORE_AR. On open it marks the current choice by showing one indicator view and
 * recoloring one label. A tap stores the new value in the application's user object and in the
 * "user" preferences as the enum ordinal, then returns RESULT_OK and closes.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.base.BaseActivity;

public class SettingsStartPageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_settings_start_page);

        View sinaLayout = findViewById(R.id.cb_social_qq);
        View moblieLayout = findViewById(R.id.tv_bind_mobile);
        View passwordLayout = findViewById(R.id.tv_bind_pwd);
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        // The stored choice is rendered before the click listeners are attached, so the screen
        // opens with the current row marked.
        updateStartPageView(userInfo.getStartPage());

        sinaLayout.setOnClickListener(clickListener);
        moblieLayout.setOnClickListener(clickListener);
        passwordLayout.setOnClickListener(clickListener);
        ((TextView) findViewById(R.id.gallery_img_play)).setText(R.string.save);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cb_social_qq:
                    saveStartPage(SightPlusApplication.StartPage.DEFAULT);
                    break;
                case R.id.tv_bind_mobile:
                    saveStartPage(SightPlusApplication.StartPage.SCAN_AR);
                    break;
                case R.id.tv_bind_pwd:
                    // Only EXPLORE_AR also writes "directRe", and it goes into the default shared
                    // preferences, a different file from the "user" preferences that saveStartPage
                    // writes.
                    saveStartPage(SightPlusApplication.StartPage.EXPLORE_AR);
                    SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(SettingsStartPageActivity.this);
                    spf.edit().putInt("directRe", 6).apply();
                    break;
            }
        }
    };

    private void saveStartPage(SightPlusApplication.StartPage startPage) {
        ((SightPlusApplication) getApplication()).user().setStartPage(startPage);

        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        // The ordinal is stored, so the saved value depends on the declaration order of StartPage.
        // Reordering the constants would change which page a saved value selects.
        editor.putInt("startPage", startPage.ordinal());
        editor.apply();

        // Both the in-memory user and the preferences are updated before finishing, so the caller
        // already sees the new value when it gets RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void updateStartPageView(SightPlusApplication.StartPage startPage) {
        // Each case reveals one view and recolors one label with t_me_E9. There is no default
        // case, so a value without a case leaves the screen unmarked.
        switch (startPage) {
            case DEFAULT:
                findViewById(R.id.rl_bind_moblie).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.cb_social_sina)).setTextColor(getResources().getColor(R.color.t_me_E9));
                break;
            case SCAN_AR:
                findViewById(R.id.rl_bind_password).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.iv_bind_mobile)).setTextColor(getResources().getColor(R.color.t_me_E9));
                break;
            case EXPLORE_AR:
                findViewById(R.id.rl_account).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.settings_logout)).setTextColor(getResources().getColor(R.color.t_me_E9));
                break;
        }
    }
}
