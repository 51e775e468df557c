// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMOfflinePushNotification): a message that
// arrived while the app was in the background.
package com.tencent.imsdk;

public class TIMOfflinePushNotification {
    private TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    /** Who sent it, and the text the notification shows. */
    public String senderIdentifier = "";
    public String title = "";
    public String content = "";

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return opt;
    }
}
