/*
 * Declares a callback contract with four outcomes, loaded, failed, empty and error, and each one
 * receives a BaseModel.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 主要是一些数据操作
 */

public interface ModelCallbacks {

    interface FollowCallback {

        void onLoaded(BaseModel followEntry);

        void onFailed(BaseModel baseModel);

        void onEmpty(BaseModel baseModel);

        void onError(BaseModel baseModel);
    }
}
