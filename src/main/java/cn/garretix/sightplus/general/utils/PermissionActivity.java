/*
 * Wraps an Activity and asks it for one runtime permission at a time. Each permission has its own
 * request code (camera 1, call phone 2, record audio 3, write storage 4), so the Activity's
 * permission result callback can tell the answers apart.
 */
package cn.garretix.sightplus.general.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks the user for a runtime permission the screen is about to need (not an Activity itself).
 */
public class PermissionActivity {
    private final Activity activity;

    public PermissionActivity(Activity activity) {
        this.activity = activity;
    }

    public void checkCameraPermission() {
        check(Manifest.permission.CAMERA, 1);
    }

    public void checkCallPhoneaPermission() {
        check(Manifest.permission.CALL_PHONE, 2);
    }

    public void checkRecordAudioPermission() {
        check(Manifest.permission.RECORD_AUDIO, 3);
    }

    public void checkWritePermission() {
        check(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    private void check(String permission, int requestCode) {
        // When the permission is already granted, nothing is requested and no result callback
        // follows, so callers cannot wait for one in that case.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }
}
