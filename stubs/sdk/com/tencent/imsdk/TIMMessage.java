// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessage): one message of a conversation. A sent
// message is stored twice, in the sender's and in the receiver's conversation, under one unique id.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TIMMessage {
    private static final AtomicLong nextId = new AtomicLong(1);

    TIMConversation conversation;
    String sender;
    TIMMessageStatus status = TIMMessageStatus.SendSucc;
    long uniqueId = nextId.getAndIncrement();
    long timestamp = System.currentTimeMillis() / 1000;
    final List<TIMElem> elems = new ArrayList<>();
    /** The same message in the other party's conversation (null until it is delivered). */
    TIMMessage twin;

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** Seconds since 1970. */
    public long timestamp() {
        return timestamp;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return sender != null && sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** 0: added. */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    /** Stand-in store access for the ext classes: sets the status here and, with alsoTwin, in the other party's copy. */
    public void setStatus(TIMMessageStatus status, boolean alsoTwin) {
        this.status = status;
        if (alsoTwin && twin != null) {
            twin.status = status;
        }
    }
}
