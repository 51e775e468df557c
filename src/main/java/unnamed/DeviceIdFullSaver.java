/*
 * Runnable that writes one device id value through three DeviceIdStorage calls in turn: writeKey,
 * then writeSecret, then writeFull with a preference name and key.
 */
package unnamed;

import android.content.Context;

final class DeviceIdFullSaver implements Runnable {
    final Context context;
    final String value;

    DeviceIdFullSaver(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        DeviceIdStorage.writeKey(this.context, "iflytek.deviceid.key", this.value);
        DeviceIdStorage.writeSecret(this.context, ".2F6E2C5B63F0F83B", this.value);
        // The only saver that also makes this third write.
        DeviceIdStorage.writeFull(this.context, "com.iflytek.id", "pref.deviceid.key", this.value);
    }
}
