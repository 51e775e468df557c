// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.message.TIMManagerExt): the logged-in user's
// conversation list in the in-memory store TIMManager holds.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TIMManagerExt {
    private static final TIMManagerExt instance = new TIMManagerExt();

    public static TIMManagerExt getInstance() {
        return instance;
    }

    public List<TIMConversation> getConversationList() {
        List<TIMConversation> store = TIMManager.getInstance().conversationsOf(TIMManager.getInstance().getLoginUser());
        synchronized (store) {
            return new ArrayList<>(store);
        }
    }

    /** Drops the conversation and its messages; true once none is left. */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        List<TIMConversation> store = TIMManager.getInstance().conversationsOf(TIMManager.getInstance().getLoginUser());
        synchronized (store) {
            for (Iterator<TIMConversation> it = store.iterator(); it.hasNext(); ) {
                TIMConversation c = it.next();
                if (c.getType() == type && c.getPeer().equals(peer)) {
                    it.remove();
                }
            }
        }
        return true;
    }
}
