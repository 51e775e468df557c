// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessage): one message of a conversation.
package com.tencent.imsdk;

import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);

    TIMConversation conversation;
    String sender;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    private final long uniqueId = nextId.getAndIncrement();

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }
}
