package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

/**
 * Forwards the Weibo share click, together with the activity, to
 * MeUserInviteActivity.shareToWeibo.
 */
public final class WeiboShareClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;

    private WeiboShareClickListener(MeUserInviteActivity meUserInviteActivity) {
        this.activity = meUserInviteActivity;
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity) {
        return new WeiboShareClickListener(meUserInviteActivity);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.shareToWeibo(this.activity, view);
    }
}
