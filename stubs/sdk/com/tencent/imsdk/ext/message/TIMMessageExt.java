// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageExt).
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMMessage;

public class TIMMessageExt {
    private final TIMMessage message;

    public TIMMessageExt(TIMMessage message) {
        this.message = message;
    }

    /** True when the locator names this message. */
    public boolean checkEquals(TIMMessageLocator locator) {
        return locator != null && locator.msgUniqueId == message.getMsgUniqueId();
    }
}
