/*
 * Passes a click, with the view, to MeUserInviteActivity's static shareToQq for the activity
 * captured by create. The private constructor leaves create as the only way to build one.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class QqShareClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private QqShareClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new QqShareClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.shareToQq(this.activity, view);
    }
}
