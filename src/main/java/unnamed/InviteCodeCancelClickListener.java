/*
 * Holds only an ActionSheetDialog and passes it, with the clicked view, to MeUserInviteActivity's
 * static onInviteCodeCancel; no activity is captured.
 */
package unnamed;

import android.view.View;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class InviteCodeCancelClickListener implements View.OnClickListener {
    private final ActionSheetDialog dialog;

    private InviteCodeCancelClickListener(ActionSheetDialog builder) {
        this.dialog = builder;
    }

    public static View.OnClickListener create(ActionSheetDialog builder) {
        return new InviteCodeCancelClickListener(builder);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.onInviteCodeCancel(this.dialog, view);
    }
}
