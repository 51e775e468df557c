// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMOfflinePushNotification): a message that
// arrived while the app was in the background.
package com.tencent.imsdk;

public class TIMOfflinePushNotification {
    private TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return opt;
    }
}
