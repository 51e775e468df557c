package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

/**
 * Holds only the share dialog and forwards the cancel click to onShareCancel.
 */
public final class ShareCancelClickListener implements View.OnClickListener {
    private final Dialog2 dialog;

    private ShareCancelClickListener(Dialog2 builder) {
        this.dialog = builder;
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    public static View.OnClickListener create(Dialog2 builder) {
        return new ShareCancelClickListener(builder);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.onShareCancel(this.dialog, view);
    }
}
