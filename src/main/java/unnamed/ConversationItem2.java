package unnamed;

import android.content.Context;

import cn.garretix.sightplus.domain.im.ChatActivity;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * A C2C or group conversation of the list: its unread count comes from the SDK, its time and text
 * from the last message set on it; opening it starts the chat with its peer.
 */
public class ConversationItem2 extends ConversationItem {

    private final TIMConversation conversation;
    private ImMessage lastMessage;

    public ConversationItem2(TIMConversation conversation) {
        this.conversation = conversation;
        // type and peer are copied once here, while getConversationType asks the conversation on
        // every call.
        type = conversation.getType();
        peer = conversation.getPeer();
    }

    public TIMConversationType getConversationType() {
        return conversation.getType();
    }

    public void setLastMessage(ImMessage lastMessage) {
        // Set by whoever loads the list. Until then the text is empty.
        this.lastMessage = lastMessage;
    }

    @Override
    public long getUnreadCount() {
        // Each call wraps the conversation anew, so the count is never cached here.
        return new TIMConversationExt(conversation).getUnreadMessageNum();
    }

    /** Seconds; 0 while the last message is not known. */
    @Override
    public long getTimestamp2() {
        return lastMessage == null ? 0 : lastMessage.getMessage().timestamp();
    }

    @Override
    public String getLastMessage() {
        // Empty text, not null, while no last message is set.
        return lastMessage == null ? "" : lastMessage.getSummary();
    }

    @Override
    public void open(Context context) {
        ChatActivity.start(context, peer, type, title, remark, avatarUrl);
    }
}
