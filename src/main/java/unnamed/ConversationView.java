/*
 * Receives presenter output: the conversation list, and profiles paired with a latest message,
 * where profiles is null for messages coming from the dispatcher.
 */
package unnamed;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;

import java.util.List;

public interface ConversationView {
    void showConversations(List<TIMConversation> data);

    void showProfiles(List<TIMUserProfile> profiles, TIMMessage latest);
}
