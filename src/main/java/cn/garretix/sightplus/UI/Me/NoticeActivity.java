/*
 * Shows whether the IM SDK's offline push is on and lets one tap toggle it. initView attaches the
 * click listener, then asks TIMManager asynchronously for the current settings; the success
 * callback stores them in settings and draws the icon. Each tap flips the enabled flag on that
 * same settings object, writes it back with setOfflinePushSettings and redraws, so every change
 * goes through the object the SDK returned.
 */
package cn.garretix.sightplus.UI.Me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

/**
 * 消息通知: the settings row "notice". One switch turns the IM offline push (message notifications
 * while the app is in the background) on or off, with the icons of the extras switch.
 */
public class NoticeActivity extends SwipeBackActivity {

    private ImageView noticeSwitch;
    /** Null until the IM SDK has answered; taps before that do nothing. */
    private TIMOfflinePushSettings settings;

    private View.OnClickListener switchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps before the callback arrives, or after a failed query, find settings null;
            // returning here also keeps showState from dereferencing it.
            if (settings == null) {
                return;
            }
            settings.setEnabled(!settings.isEnabled());
            // The write-back is sent without a callback, so the icon drawn next reflects the local
            // flag rather than a confirmed result.
            TIMManager.getInstance().setOfflinePushSettings(settings);
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_notice);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.notice));
        noticeSwitch = (ImageView) findViewById(R.id.iv_notice_switch);
        noticeSwitch.setOnClickListener(switchClickListener);
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            // On error settings stays null, so the switch keeps the icon from the layout and
            // ignores taps.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings result) {
                settings = result;
                showState();
            }
        });
    }

    private void showState() {
        // Called only after settings is known to be non-null: from onSuccess, and from the
        // listener after its null check.
        noticeSwitch.setImageResource(settings.isEnabled() ? R.drawable.float_on : R.drawable.float_off);
    }
}
