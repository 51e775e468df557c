/*
 * Declares a nested listener with one success and one failure method, each given a BaseModel.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class SimpleCallbacks {
    public interface SimpleListener {
        /**
         * 成功回调
         */
        void onSuccess2(BaseModel data);

        /**
         * 失败回调
         */
        void onFailure(BaseModel data);
    }

}
