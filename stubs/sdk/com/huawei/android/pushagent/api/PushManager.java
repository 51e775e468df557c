// Stand-in for Huawei push (com.huawei.android.pushagent.api.PushManager): records the token requests.
package com.huawei.android.pushagent.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushManager {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void requestToken(Context context) {
        // Only records; unlike Huawei push, no onToken follows.
        calls.add("requestToken");
    }
}
