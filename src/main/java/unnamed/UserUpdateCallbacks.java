/*
 * Declares the listener ProfileUpdateRequester reports to, with success and failure methods for
 * profile updates and profile loads.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface UserUpdateCallbacks {
    interface UserUpdateListener {
        void onProfileUpdated(BaseModel data);

        void onProfileUpdateFailed(BaseModel data);

        void onProfileLoaded(BaseModel data);

        void onProfileLoadFailed(BaseModel data);
    }
}
