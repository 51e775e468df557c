/*
 * Declares a nested listener with a success and a failure method, each handed a BaseModel result.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 授权回调
 */
public interface AuthCallbacks {
    /**
     * 回调接口
     */
    interface AuthListener {
        /**
         * 授权成功
         */
        void onAuthSuccess(BaseModel data);

        void onAuthFailure(BaseModel data);
    }
}
