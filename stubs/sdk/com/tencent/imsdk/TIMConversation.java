// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConversation): a conversation with one peer,
// holding its messages in memory.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    /** The stand-in's store of this conversation's messages, oldest first (read by the ext classes). */
    public final List<TIMMessage> messages = new ArrayList<>();

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }
}
