// Stand-in for Alibaba feedback (com.alibaba.sdk.android.feedback.util.IUnreadCountCallback).
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {
    void onSuccess(int count);

    void onError(int code, String message);
}
