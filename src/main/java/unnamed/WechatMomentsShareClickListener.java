/*
 * Passes a click, with the view, to MeUserInviteActivity's static shareToWechatMoments for the
 * activity captured by create. The constructor is private, so create is the only way to build one.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class WechatMomentsShareClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private WechatMomentsShareClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new WechatMomentsShareClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.shareToWechatMoments(this.activity, view);
    }
}
