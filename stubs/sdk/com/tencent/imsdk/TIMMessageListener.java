// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMMessageListener): told of the messages that
// reach the logged-in user.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
