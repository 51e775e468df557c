/*
 * Declares the callback through which CommentListLoader reports comment-list loads, failures and
 * reply results to a screen. It also carries the push handler from
 * ShowDetailContract.PushCallback.
 */
package unnamed;

import cn.garretix.sightplus.push.PushModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface CommentContract {
    interface CommentCallback extends ShowDetailContract.PushCallback {
        void onCommentsLoaded(BaseModel result);

        void onCommentsChanged();

        void onCommentsFailed(BaseModel result);

        void onReplySucceeded(BaseModel result);

        void onReplyFailed(BaseModel result);

        void onPushReceived(PushModel result);
    }
}
