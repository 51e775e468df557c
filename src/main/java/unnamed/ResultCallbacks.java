/*
 * Declares the listener that receives a BaseModel reply, split into success or failure.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ResultCallbacks {
    /**
     * Event result callback.
     */
    public interface ResultListener {
        void onSuccess(BaseModel response);
        void onFailure(BaseModel response);
    }
}
