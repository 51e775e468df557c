/*
 * Passes a click, with the view, to MeUserInviteActivity's static shareToWechat for the activity
 * captured by create. The private constructor makes create the only way to build one.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class WechatShareClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private WechatShareClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new WechatShareClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.shareToWechat(this.activity, view);
    }
}
