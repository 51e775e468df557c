/*
 * Contract for a chat message screen covering the life of its message list: adding, sending and
 * removing messages, keeping a draft, taking in received batches, refreshing and releasing.
 */
package unnamed;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface MessageOperations {
    void clearAll();

    void addMessage(int position, String id, TIMMessage msg);

    void sendMessage(TIMMessage msg);

    void saveDraft(TIMMessageDraft draft);

    void revokeMessage(TIMMessageLocator msgLocator);

    void deleteMessages(String msgLocatorJsons);

    void onMessagesReceived(List<TIMMessage> msgs);

    void refresh();

    void release();
}
