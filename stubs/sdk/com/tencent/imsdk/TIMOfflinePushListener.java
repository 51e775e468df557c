// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMOfflinePushListener).
package com.tencent.imsdk;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
