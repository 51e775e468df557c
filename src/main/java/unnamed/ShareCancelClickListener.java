/*
 * Holds only an ActionSheetDialog and passes it, with the clicked view, to MeUserInviteActivity's
 * static onShareCancel; no activity is kept.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class ShareCancelClickListener implements View.OnClickListener {
    private final ActionSheetDialog dialog;

    private ShareCancelClickListener(ActionSheetDialog builder) {
        this.dialog = builder;
    }

    public static View.OnClickListener create(ActionSheetDialog builder) {
        return new ShareCancelClickListener(builder);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.onShareCancel(this.dialog, view);
    }
}
