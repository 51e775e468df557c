// Stand-in for Huawei push (com.huawei.android.pushagent.api.PushEventReceiver): the receiver an app
// extends for push messages, events and its token. Nothing delivers these here; the broadcasts it
// receives and the events passed up to it are recorded.
package com.huawei.android.pushagent.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PushEventReceiver extends BroadcastReceiver {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only records here; Huawei's receiver passes broadcasts to onPushMsg, onEvent or onToken.
        calls.add("onReceive " + intent.getAction());
    }

    public abstract boolean onPushMsg(Context context, byte[] msg, Bundle bundle);

    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        calls.add("onEvent " + event);
    }

    public abstract void onToken(Context context, String token, Bundle extras);
}
