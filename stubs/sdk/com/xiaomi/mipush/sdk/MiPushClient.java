// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk.MiPushClient): records the calls, in order.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushClient {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only records appId; the Xiaomi SDK registers the device.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        calls.add("registerPush " + appId);
    }

    public static void clearNotification(Context context) {
        calls.add("clearNotification");
    }
}
