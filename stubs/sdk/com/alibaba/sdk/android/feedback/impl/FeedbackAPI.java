// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): records the
// calls; the unread count it answers is unreadCount (no replies: 0).
package com.alibaba.sdk.android.feedback.impl;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FeedbackAPI {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static volatile int unreadCount;

    public static void init(android.app.Application application, String appKey, String appSecret) {
        calls.add("init");
    }

    public static void openFeedbackActivity() {
        calls.add("openFeedbackActivity");
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        calls.add("getFeedbackUnreadCount");
        callback.onSuccess(unreadCount);
    }
}
