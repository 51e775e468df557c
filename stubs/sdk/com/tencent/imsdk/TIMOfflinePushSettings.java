// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMOfflinePushSettings).
package com.tencent.imsdk;

public class TIMOfflinePushSettings {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
