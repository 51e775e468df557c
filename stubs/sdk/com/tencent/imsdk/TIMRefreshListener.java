// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMRefreshListener): told when the SDK has
// (re)loaded the logged-in user's data, as after a login.
package com.tencent.imsdk;

import java.util.List;

public interface TIMRefreshListener {
    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
