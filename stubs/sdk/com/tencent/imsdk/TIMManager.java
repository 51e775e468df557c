// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMManager): the process-wide IM state. Every
// user's conversations, with their messages, live in memory and are shared by all users of the
// process (whoever logs in sees their own); callbacks come on the main thread, as the SDK's do.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    /** The stand-in's store: each user's conversations, oldest first. */
    private final Map<String, List<TIMConversation>> conversations = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private TIMRefreshListener refreshListener;

    String loginUser = "";
    private TIMOfflinePushSettings offlinePushSettings = new TIMOfflinePushSettings();
    private TIMOfflinePushListener offlinePushListener;
    private TIMOfflinePushToken offlinePushToken;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Starts the SDK; the stand-in keeps the config. */
    public TIMSdkConfig config;

    private Context context;

    public boolean init(android.content.Context context, TIMSdkConfig config) {
        this.config = config;
        this.context = context;
        return true;
    }

    /** False when the device reports no connected network (the stand-in then fails sends). */
    boolean isOnline() {
        if (context == null) {
            return true;
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void addMessageListener(TIMMessageListener listener) {
        synchronized (messageListeners) {
            messageListeners.add(listener);
        }
    }

    /** Told after each login that the user's data is loaded. */
    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    /** Hands a message that reached user to the message listeners, if user is the one logged in. */
    void deliver(String user, TIMMessage msg) {
        if (!user.equals(loginUser)) {
            return;
        }
        List<TIMMessageListener> listeners;
        synchronized (messageListeners) {
            listeners = new ArrayList<>(messageListeners);
        }
        for (TIMMessageListener l : listeners) {
            l.onNewMessages(Collections.singletonList(msg));
        }
    }

    /** Stand-in store access for the ext classes: that user's conversations. */
    public List<TIMConversation> conversationsOf(String user) {
        synchronized (conversations) {
            List<TIMConversation> list = conversations.get(user);
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(user, list);
            }
            return list;
        }
    }

    TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        List<TIMConversation> list = conversationsOf(owner);
        synchronized (list) {
            for (TIMConversation c : list) {
                if (c.getType() == type && c.getPeer().equals(peer)) {
                    return c;
                }
            }
            TIMConversation c = new TIMConversation(owner, type, peer);
            list.add(c);
            return c;
        }
    }

    /** Logs that user in (any signature is accepted) and answers on the main thread. */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The listener the app set for messages that arrive while it is in the background. */
    public TIMOfflinePushListener getOfflinePushListener() {
        return offlinePushListener;
    }

    public int getEnv() {
        return 0;
    }

    /** The identifier of the logged-in user, "" when nobody is logged in. */
    public String getLoginUser() {
        return loginUser;
    }

    /** The logged-in user's conversation with that peer, made (empty) when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversation(loginUser, type, peer);
    }

    public void getOfflinePushSettings(final TIMValueCallBack<TIMOfflinePushSettings> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(offlinePushSettings);
            }
        });
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setOfflinePushToken(TIMOfflinePushToken token, final TIMCallBack callback) {
        offlinePushToken = token;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
