/*
 * Declares the callback a message-list screen implements: list loaded or failed, a refresh notice,
 * and the push handler from ShowDetailContract.PushCallback.
 */
package unnamed;

import cn.garretix.sightplus.push.PushModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 消息列表
 */
public interface MessageListContract {
    interface MessageListCallback extends ShowDetailContract.PushCallback {
        void onListLoaded(BaseModel result);

        void onListFailed(BaseModel result);

        void onRefreshed();

        void onPushReceived(PushModel result);
    }
}
