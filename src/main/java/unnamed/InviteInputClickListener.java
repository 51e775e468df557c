/*
 * Captures the activity, the invite-code EditText and the dialog. On click it hands all three,
 * with the view, to MeUserInviteActivity's static confirmInviteCode. It passes the EditText rather
 * than its text, so the field is there to read at click time.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import cn.garretix.sightplus.domain.userinvite.MeUserInviteActivity;

public final class InviteInputClickListener implements View.OnClickListener {
    private final MeUserInviteActivity activity;
    private final EditText editText;
    private final ActionSheetDialog dialog;

    private InviteInputClickListener(MeUserInviteActivity meUserInviteActivity, EditText editText, ActionSheetDialog builder) {
        this.activity = meUserInviteActivity;
        this.editText = editText;
        this.dialog = builder;
    }

    public static View.OnClickListener create(MeUserInviteActivity meUserInviteActivity, EditText editText, ActionSheetDialog builder) {
        return new InviteInputClickListener(meUserInviteActivity, editText, builder);
    }

    @Override
    public void onClick(View view) {
        MeUserInviteActivity.confirmInviteCode(this.activity, this.editText, this.dialog, view);
    }
}
