package unnamed;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat screen's link to its IM conversation: loads the history a page at a time, sends, revokes,
 * keeps the draft and marks messages read, and hands the screen (MessageOperations) each message of
 * this conversation that MessageDispatcher reports.
 */
public class MessageSender implements Observer {

    private static final int PAGE_SIZE = 20;

    private final MessageOperations view;
    private final TIMConversation conversation;
    private final TIMConversationExt conversationExt;
    /**
     * Set while a history page is on its way; cleared on both success and error, so a failed load
     * does not block later ones.
     */
    private boolean loading;

    public MessageSender(MessageOperations view, String peer, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, peer);
        conversationExt = new TIMConversationExt(conversation);
    }

    /** Listens for messages, loads the newest page and shows the saved draft. */
    public void start() {
        // Observes before the first page is asked, so messages that arrive during the load still
        // reach the screen.
        MessageDispatcher.getInstance().addObserver(this);
        loadMessages(null);
        if (conversationExt.hasDraft()) {
            view.saveDraft(conversationExt.getDraft());
        }
    }

    /** The user leaves the screen: what it showed counts as read. */
    public void pause() {
        conversationExt.setReadMessage(null, null);
    }

    /**
     * Must be called when the screen goes, as the dispatcher singleton otherwise keeps this object
     * and its view reachable.
     */
    public void destroy() {
        MessageDispatcher.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable o, Object data) {
        // The redraw signal is passed on as it is.
        if (data == null) {
            view.sendMessage(null);
        } else if (data instanceof TIMMessage) {
            TIMMessage msg = (TIMMessage) data;
            TIMConversation c = msg.getConversation();
            // Messages of other conversations are ignored; a match needs the same type and the
            // same peer.
            if (c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                view.sendMessage(msg);
                // The chat is open, so a message that arrives here counts as read at once.
                conversationExt.setReadMessage(null, null);
            }
        }
    }

    /** The page older than last (null: the newest page), newest first; ignored while one loads. */
    public void loadMessages(TIMMessage last) {
        if (loading) {
            return;
        }
        loading = true;
        conversationExt.getMessage(PAGE_SIZE, last, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                loading = false;
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                loading = false;
                view.onMessagesReceived(msgs);
            }
        });
    }

    /** Shows the message at once (sending), then redraws when it is sent or reports the failure. */
    public void sendMessage(final TIMMessage msg) {
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // The failed message goes back to the screen with the SDK's code and text.
                view.addMessage(code, desc, msg);
            }

            @Override
            public void onSuccess(TIMMessage result) {
                // null makes every observer redraw, showing the message's new state.
                MessageDispatcher.getInstance().onNewMessage(null);
            }
        });
        // Dispatched right after the send is started, so the message shows at once; the send
        // callbacks may come later.
        MessageDispatcher.getInstance().onNewMessage(msg);
    }

    /** Tells an online peer that the user is typing; nothing is stored. */
    public void sendTypingMessage(TIMMessage msg) {
        // A lost typing notice changes nothing for the chat, so both outcomes are ignored.
        conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage result) {
            }
        });
    }

    public void revokeMessage(final TIMMessage msg) {
        conversationExt.revokeMessage(msg, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure the screen gets only the SDK's description.
                view.deleteMessages(desc);
            }

            @Override
            public void onSuccess() {
                // The screen finds the revoked message by its locator.
                view.revokeMessage(new TIMMessageExt(msg).getMessageLocator());
            }
        });
    }

    /** Keeps the elements of msg as the conversation's draft; null or empty removes it. */
    public void saveDraft(TIMMessage msg) {
        // Cleared first, so a null or empty msg leaves no draft and the old draft never survives a
        // save.
        conversationExt.setDraft(null);
        if (msg != null && msg.getElementCount() > 0) {
            TIMMessageDraft draft = new TIMMessageDraft();
            // Copies every element in order, not only the first.
            for (int i = 0; i < msg.getElementCount(); i++) {
                draft.addElem(msg.getElement(i));
            }
            conversationExt.setDraft(draft);
        }
    }
}
