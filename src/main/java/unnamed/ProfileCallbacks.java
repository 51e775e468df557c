/*
 * Declares a nested listener with success and failure methods, each given a BaseModel, for a
 * profile load and a profile update.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ProfileCallbacks {

    public interface ProfileListener {
        void onProfileLoaded(BaseModel data);

        void onProfileLoadFailed(BaseModel data);

        void onProfileUpdated2(BaseModel data);

        void onProfileUpdateFailed2(BaseModel data);
    }
}
