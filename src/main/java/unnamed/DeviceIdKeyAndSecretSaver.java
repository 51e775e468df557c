/*
 * Runnable that stores one device id value through DeviceIdStorage.writeKey and then writeSecret,
 * the first two writes of DeviceIdFullSaver, without writeFull.
 */
package unnamed;

import android.content.Context;

final class DeviceIdKeyAndSecretSaver implements Runnable {
    final Context context;
    final String value;

    DeviceIdKeyAndSecretSaver(Context context, String value) {
        this.context = context;
        this.value = value;
    }

    @Override
    public void run() {
        DeviceIdStorage.writeKey(this.context, "iflytek.deviceid.key", this.value);
        DeviceIdStorage.writeSecret(this.context, ".2F6E2C5B63F0F83B", this.value);
    }
}
