// Stand-in for the iFlytek speech SDK's launch service (com.iflytek.common.LaunchService), which
// no registry serves. Only the alarm notice (a) that the app's AlarmReceiver calls.
package com.iflytek.common;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LaunchService extends Service {
    public static void a(LaunchService service) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
