/*
 * Cancel button handler for the update action sheet; it only dismisses the sheet and leaves the
 * activity untouched.
 */
package cn.garretix.sightplus.UI.Me;

import android.view.View;

import unnamed.ActionSheetDialog;

class UpdateCancelListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ActionSheetDialog dialog;

    UpdateCancelListener(SettingsActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
