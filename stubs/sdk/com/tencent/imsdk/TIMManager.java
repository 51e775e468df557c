// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMManager): the process-wide IM state. Its
// conversations, with their messages, live in memory and are shared by every user of the process;
// callbacks come on the main thread, as the SDK's do.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();

    /** The stand-in's store of conversations, oldest first (read by the ext classes). */
    public final List<TIMConversation> conversations = new ArrayList<>();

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

    public boolean init(android.content.Context context, TIMSdkConfig config) {
        this.config = config;
        return true;
    }

    /** Logs that user in (any signature is accepted) and answers on the main thread. */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        loginUser = identifier;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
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

    /** The conversation with that peer, made (empty) when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            for (TIMConversation c : conversations) {
                if (c.getType() == type && c.getPeer().equals(peer)) {
                    return c;
                }
            }
            TIMConversation c = new TIMConversation(type, peer);
            conversations.add(c);
            return c;
        }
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
