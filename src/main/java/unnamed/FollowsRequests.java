/*
 * Callbacks FollowsPresenter calls: a success and failure pair each for the followers list,
 * unfollowing and following. A failure can receive null after a transport error.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface FollowsRequests {

    interface FollowsCallback {
        void onSuccess(BaseModel model);
        void onFailure(BaseModel model);
        /** 请求取消关注接口 */
        void onRemoveSuccess(BaseModel model);
        void onRemoveFailure(BaseModel model);
        /** 请求添加关注接口 */
        void onAddSuccess(BaseModel model);
        void onAddFailure(BaseModel model);
    }

}
