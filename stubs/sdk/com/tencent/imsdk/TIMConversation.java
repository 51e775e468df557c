// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMConversation): one user's conversation with a
// peer, holding its messages in memory. A message sent here is stored, then delivered to the peer's
// conversation with this user (the peer's message listeners hear of it when the peer is logged in);
// it fails, as the SDK's does, when the device has no network.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

public class TIMConversation {
    private final String owner;
    private final TIMConversationType type;
    private final String peer;

    /** The stand-in's store of this conversation's messages, oldest first (read by the ext classes). */
    public final List<TIMMessage> messages = new ArrayList<>();
    /** The unsent input kept for this conversation, and the unique id of the last message read (ext classes). */
    public TIMMessageDraft draft;
    public long readUpTo;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = owner;
        msg.status = TIMMessageStatus.Sending;
        msg.timestamp = System.currentTimeMillis() / 1000;
        synchronized (messages) {
            // a resent message moves to the end
            messages.remove(msg);
            messages.add(msg);
        }
        final boolean online = TIMManager.getInstance().isOnline();
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (!online) {
                    msg.status = TIMMessageStatus.SendFail;
                    callback.onError(6200, "network unavailable");
                    return;
                }
                msg.status = TIMMessageStatus.SendSucc;
                TIMMessage copy = copyForPeer(msg);
                msg.twin = copy;
                copy.twin = msg;
                synchronized (copy.conversation.messages) {
                    copy.conversation.messages.add(copy);
                }
                TIMManager.getInstance().deliver(peer, copy);
                callback.onSuccess(msg);
            }
        });
    }

    /** Sent to the peer if it is online (as a typing notice is); never stored. */
    public void sendOnlineMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        msg.sender = owner;
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                TIMManager.getInstance().deliver(peer, copyForPeer(msg));
                callback.onSuccess(msg);
            }
        });
    }

    private TIMMessage copyForPeer(TIMMessage msg) {
        TIMMessage copy = new TIMMessage();
        copy.uniqueId = msg.uniqueId;
        copy.sender = msg.sender;
        copy.timestamp = msg.timestamp;
        copy.elems.addAll(msg.elems);
        copy.conversation = TIMManager.getInstance().conversation(peer, type, owner);
        return copy;
    }
}
