package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

/**
 * Forwards the Qzone share click, together with the activity, to a static handler on the activity.
 */
public final class QzoneShareClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private QzoneShareClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new QzoneShareClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.shareToQzone(this.activity, view);
    }
}
