// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMConversationExt): reads a
// conversation's messages from memory; the callback comes on the main thread.
package com.tencent.imsdk.ext.message;

import android.os.Handler;
import android.os.Looper;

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

    /** The messages from the peer (nothing here marks them read). */
    public long getUnreadMessageNum() {
        long n = 0;
        List<TIMMessage> all = conversation.messages;
        synchronized (all) {
            for (TIMMessage m : all) {
                if (!m.isSelf() && m.status() != TIMMessageStatus.HasDeleted) {
                    n++;
                }
            }
        }
        return n;
    }
}
