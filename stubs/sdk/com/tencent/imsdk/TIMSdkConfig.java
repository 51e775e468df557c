// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMSdkConfig): the settings the SDK starts with.
package com.tencent.imsdk;

public class TIMSdkConfig {
    public final int sdkAppId;
    public boolean logPrint;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        logPrint = enable;
        return this;
    }
}
