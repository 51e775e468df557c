/*
 * Confirm button handler for the update action sheet: it opens the update's URL with a VIEW
 * intent, then dismisses the sheet.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.ActionSheetDialog;

class UpdateConfirmListener implements View.OnClickListener {
    final SettingsActivity activity;
    final ActionSheetDialog dialog;

    UpdateConfirmListener(SettingsActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no update checker the URL step is skipped, but the sheet is still dismissed.
        if (activity.updateChecker != null) {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(activity.updateChecker.getUpdateInfo().getUrl())));
        }
        dialog.dismiss();
    }
}
