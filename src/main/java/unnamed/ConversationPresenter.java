/*
 * Connects the IM SDK to a ConversationView. loadConversations hands the non-system conversations
 * to the view. For each of them it also asks the SDK for the latest message, then fetches the
 * profile of that message's conversation peer through fetchProfiles; both replies come back as
 * callbacks and end in showProfiles. It also observes MessageDispatcher, forwarding each incoming
 * TIMMessage to showProfiles without profiles. Once the softly held view has been cleared, these
 * callbacks do nothing, and detach must be called to stop dispatcher updates.
 */
package unnamed;

import cn.garretix.sightplus.general.utils.ArLog;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ConversationPresenter implements Observer {

    /**
     * A soft reference, so the presenter does not keep the view strongly reachable; every use
     * reads it again and checks for null.
     */
    private final SoftReference<ConversationView> viewRef;

    public ConversationPresenter(ConversationView view) {
        // Registering here means updates arrive from construction until detach is called.
        MessageDispatcher.getInstance().addObserver(this);
        viewRef = new SoftReference<>(view);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Other observables and other payload types are ignored.
        if ((o instanceof MessageDispatcher) && (arg instanceof TIMMessage)) {
            TIMMessage msg = (TIMMessage) arg;

            if (null != viewRef) {
                ConversationView view = viewRef.get();
                if (null != view) {
                    // Profiles are passed as null because only the message is known here.
                    view.showProfiles(null, msg);
                }
            }
        }
    }

    public void detach() {
        MessageDispatcher.getInstance().deleteObserver(this);
    }

    public void loadConversations() {
        List<TIMConversation> list = TIMManagerExt.getInstance().getConversationList();
        final List<TIMConversation> conversations = new ArrayList<>();

        for (final TIMConversation item : list) {
            // System conversations are left out of both the list shown and the message lookups.
            if (item.getType() != TIMConversationType.System) {
                conversations.add(item);
                // 最新一条消息
                new TIMConversationExt(item).getMessage(1, null, new TIMValueCallBack<List<TIMMessage>>() {//获取此会话最近的1条消息
                    @Override
                    public void onError(int code, String desc) {
                        ArLog.e("ConversationPresenter", "get message error" + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMMessage> result) {
                        handleMessages(result);
                    }

                    public void handleMessages(List<TIMMessage> msgs) {
                        // A conversation that returns no messages stops here, without a profile
                        // lookup.
                        if (msgs.size() > 0) {
                            List<String> peers = new ArrayList<>();
                            TIMMessage msg = msgs.get(0);
                            if (null != msg) {
                                TIMConversation conversation = msg.getConversation();
                                if (null != conversation) {
                                    String peer = conversation.getPeer();
                                    if (null != peer) {
                                        // The list only ever holds this one peer, so each profile
                                        // lookup is for a single user.
                                        peers.add(peer);

                                        // 加载用户信息
                                        fetchProfiles(msgs, peers);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        if (null != viewRef) {
            ConversationView view = viewRef.get();
            if (null != view) {
                // Shows the filtered list; the results of the message lookups reach the view
                // through showProfiles instead.
                view.showConversations(conversations);
            }
        }
    }

    /**
     * Looks up the profiles for peers and, on success, passes them together with the first entry
     * of messages to the view. messages must be non-empty because get(0) is read on success;
     * loadConversations only calls this after checking that.
     */
    public void fetchProfiles(final List<TIMMessage> messages, List<String> peers) {
        TIMFriendshipManager.getInstance().getUsersProfile(peers, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                ArLog.e("", "getUsersProfile failed: " + code + " desc");
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                handleProfiles(result);
            }

            public void handleProfiles(List<TIMUserProfile> profiles) {
                ArLog.e("", "getUsersProfile succ");
                // Logs each profile's id, nickname and remark before display.
                for (TIMUserProfile res : profiles) {
                    ArLog.e("", "identifier: " + res.getIdentifier() + " nickName: " + res.getNickName()
                            + " remark: " + res.getRemark());
                }
                if (null != viewRef) {
                    ConversationView view = viewRef.get();
                    if (null != view) {
                        view.showProfiles(profiles, messages.get(0));
                    }
                }
            }
        });
    }

    /**
     * Removes the conversation together with its locally stored messages and returns the SDK's
     * success flag.
     */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, peer);
    }
}
