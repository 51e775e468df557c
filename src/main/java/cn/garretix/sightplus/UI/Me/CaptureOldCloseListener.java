/*
 * Dialog button handler that writes false to the "is_open_capture_old" preference for the settings
 * screen, then dismisses and cancels the dialog that was clicked.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.DialogInterface;

import unnamed.PreferenceUtils2;

class CaptureOldCloseListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    CaptureOldCloseListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils2.insertBoolean(activity, "is_open_capture_old", false);
        dialog.dismiss();
        dialog.cancel();
    }
}
