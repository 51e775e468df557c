/*
 * Shows the QR code switch and keeps its state in the default SharedPreferences under "qrcode".
 * initView sets the icon from the stored value, and each click flips the value between "open" and
 * "close" and swaps the icon to match. A missing key or any value other than "open" counts as off.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

/**
 * 扩展功能，包含二维码开关等
 */
public class ExtrasActivity extends SwipeBackActivity {

    private ImageView qrCodeSwitch;//二维码开关
    /**
     * Refreshed from preferences on every click, so the toggle always starts from the stored value
     * rather than an older copy.
     */
    private String qrCodeState;
    private SharedPreferences preferences;
    private View.OnClickListener switchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_qr_code_switch:
                    qrCodeState = preferences.getString("qrcode", null);
                    // For example, a stored "open" becomes "close" with the off icon, while a
                    // missing key or "close" becomes "open" with the on icon.
                    if (qrCodeState != null && qrCodeState.equals("open")) {
                        qrCodeSwitch.setImageResource(R.drawable.float_off);
                        // apply() writes to disk in the background, while reads through the same
                        // preferences object see the new value at once.
                        preferences.edit().putString("qrcode", "close").apply();
                    } else {
                        qrCodeSwitch.setImageResource(R.drawable.float_on);
                        preferences.edit().putString("qrcode", "open").apply();
                    }
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_extras);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.extras));
        qrCodeSwitch = (ImageView) findViewById(R.id.iv_qr_code_switch);
        SightPlusApplication application = (SightPlusApplication) getApplication();
        String language = application.getLanguage();
        String url = String.format("http://help.app.example/%s/help.html", language);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        qrCodeState = preferences.getString("qrcode", null);
        // Must agree with the click handler: only the exact string "open" shows the switch as on.
        if (qrCodeState != null && qrCodeState.equals("open")) {
            qrCodeSwitch.setImageResource(R.drawable.float_on);
        } else {
            qrCodeSwitch.setImageResource(R.drawable.float_off);
        }
        qrCodeSwitch.setOnClickListener(switchClickListener);
    }
}
