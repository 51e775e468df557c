/*
 * Declares a two-method callback for a request's success or failure, each given the returned
 * BaseModel.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 处理异步请求回调的成功、失败
 */

public interface ListContract {
    interface ListCallback {
        /**
         * 请求成功
         */
        void onLoaded(BaseModel result);

        /**
         * 请求失败
         */
        void onFailed(BaseModel result);
    }
}
