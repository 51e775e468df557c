/*
 * View callbacks for the integral screen: the generic BaseModel results for load, failure, save,
 * delete and update, plus the loaded IntergralResponse.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.IntergralResponse;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface IntegralContract {
    public interface IntegralView {
        void onModelLoaded(BaseModel message);
        void onModelFailed(BaseModel message);
        void onModelSaved(BaseModel message);
        void onModelDeleted(BaseModel message);
        void onModelUpdated(BaseModel message);
        void onIntegralLoaded(IntergralResponse modelLoad);

    }
}
