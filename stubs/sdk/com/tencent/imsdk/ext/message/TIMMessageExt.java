// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageExt).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** True when the locator names this message. */
    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.msgUniqueId == message.getMsgUniqueId();
    }

    public TIMMessageLocator getMessageLocator() {
        return new TIMMessageLocator(message.getMsgUniqueId());
    }

    /** Deletes it from this user's store: it stays there marked HasDeleted, as the SDK keeps it. */
    public boolean remove() {
        message.setStatus(TIMMessageStatus.HasDeleted, false);
        return true;
    }
}
