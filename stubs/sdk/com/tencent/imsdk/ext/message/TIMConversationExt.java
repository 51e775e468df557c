// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMConversationExt): reads a
// conversation's messages from memory, keeps its draft and read mark, revokes; callbacks come on the
// main thread.
package com.tencent.imsdk.ext.message;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMConversationExt {
    private final TIMConversation conversation;

    public TIMConversationExt(TIMConversation conversation) {
        this.conversation = conversation;
    }

    /** Up to count messages older than lastMsg (null: the newest ones), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result = new ArrayList<>();
        List<TIMMessage> all = conversation.messages;
        synchronized (all) {
            int end = lastMsg == null ? all.size() : all.indexOf(lastMsg);
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(all.get(i));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** The messages from the peer after the last one marked read. */
    public long getUnreadMessageNum() {
        long n = 0;
        List<TIMMessage> all = conversation.messages;
        synchronized (all) {
            for (TIMMessage m : all) {
                if (!m.isSelf() && m.status() != TIMMessageStatus.HasDeleted && m.getMsgUniqueId() > conversation.readUpTo) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Marks every message up to lastRead (null: all of them) read. */
    public void setReadMessage(TIMMessage lastRead, final TIMCallBack callback) {
        List<TIMMessage> all = conversation.messages;
        synchronized (all) {
            for (TIMMessage m : all) {
                if (m.getMsgUniqueId() > conversation.readUpTo && (lastRead == null || m.getMsgUniqueId() <= lastRead.getMsgUniqueId())) {
                    conversation.readUpTo = m.getMsgUniqueId();
                }
            }
        }
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    public boolean hasDraft() {
        return conversation.draft != null;
    }

    public TIMMessageDraft getDraft() {
        return conversation.draft;
    }

    /** null removes the draft. */
    public void setDraft(TIMMessageDraft draft) {
        conversation.draft = draft;
    }

    /** Revokes one's own sent message, for both parties: it stays in the stores marked HasRevoked. */
    public void revokeMessage(final TIMMessage msg, final TIMCallBack callback) {
        final boolean ok = msg.isSelf() && msg.status() == TIMMessageStatus.SendSucc;
        if (ok) {
            msg.setStatus(TIMMessageStatus.HasRevoked, true);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError(6017, "only one's own sent messages can be revoked");
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
