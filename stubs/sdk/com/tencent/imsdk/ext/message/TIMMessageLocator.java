// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMMessageLocator): names one
// message (as in a revoke notice) by its unique id.
package com.tencent.imsdk.ext.message;

public class TIMMessageLocator {
    final long msgUniqueId;

    TIMMessageLocator(long msgUniqueId) {
        this.msgUniqueId = msgUniqueId;
    }
}
