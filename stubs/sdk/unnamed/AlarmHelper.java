// Stand-in for the iFlytek speech SDK's alarm handling (AlarmHelper, named in package unnamed by
// the first commit's AlarmReceiver); no registry serves the SDK, and there is nothing to do on an
// alarm here.
package unnamed;

import android.content.Context;

public class AlarmHelper {
    public static void handleAlarm(Context context) {
    }
}
