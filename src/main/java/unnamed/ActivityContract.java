/*
 * Callbacks a view implements to receive the loaded activity list and the result of deleting an
 * activity.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ActivityContract {
    interface ActivityView {
        void onActivitiesLoaded(BaseModel data);
        void onActivitiesFailed(BaseModel baseModel);

        void onDeleteSuccess(BaseModel data);
        void onDeleteFailed(BaseModel baseModel);
    }
}
