// Stand-in for the iFlytek speech SDK's device-id store (DeviceIdStorage, named in package unnamed
// by the first commit's DeviceId*Saver files); no registry serves the SDK. Each slot is a private
// preference file of the app.
package unnamed;

import android.content.Context;

public class DeviceIdStorage {
    public static void writeKey(Context context, String key, String value) {
        writeFull(context, "iflytek.key", key, value);
    }

    public static void writeSecret(Context context, String name, String value) {
        writeFull(context, "iflytek.secret", name, value);
    }

    public static void writeFull(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
