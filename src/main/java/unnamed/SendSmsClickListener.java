/*
 * Passes a click, with the view, to MeUserInviteActivity's static sendSmsClick for the activity
 * captured by create. The constructor is private, so create is the only entry point.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class SendSmsClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private SendSmsClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new SendSmsClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.sendSmsClick(this.activity, view);
    }
}
