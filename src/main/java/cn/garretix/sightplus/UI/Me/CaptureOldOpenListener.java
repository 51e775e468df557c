/*
 * Dialog button handler that writes true to "is_open_capture_old" and, in the same click, writes
 * false to "section_open", so turning this option on also switches that one off.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.DialogInterface;

import unnamed.PreferenceUtils2;

class CaptureOldOpenListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;

    CaptureOldOpenListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceUtils2.insertBoolean(activity, "is_open_capture_old", true);
        PreferenceUtils2.insertBoolean(activity, "section_open", false);
        dialog.dismiss();
        dialog.cancel();
    }
}
