/*
 * Callbacks a fans screen implements for loading the fans list and for removing or adding a
 * friend, each with a success and a failure method.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface FansContract {
    interface FansView {
        void onFansLoaded(BaseModel data);
        void onFansFailed(BaseModel baseModel);
        void onRemoveSuccess(BaseModel data);
        void onRemoveFailed(BaseModel baseModel);
        void onAddSuccess(BaseModel data);
        void onAddFailed(BaseModel baseModel);
    }
}
