/*
 * Runnable that stores one device id value through DeviceIdStorage.writeKey alone, under the same
 * key name the other saver tasks use.
 */
package unnamed;

import android.content.Context;

final class DeviceIdKeySaver implements Runnable {
    final Context context;
    final String value;

    DeviceIdKeySaver(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        DeviceIdStorage.writeKey(this.context, "iflytek.deviceid.key", this.value);
    }
}
