// Stand-in for Umeng push (com.umeng.message.PushAgent): records the channel set.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent instance = new PushAgent();

    public String messageChannel;

    public static PushAgent getInstance(Context context) {
        return instance;
    }

    public void setMessageChannel(String channel) {
        messageChannel = channel;
    }
}
