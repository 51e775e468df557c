/*
 * Declares the listener that ProfileSyncRequester reports profile update and profile load outcomes
 * to, each method taking a BaseModel.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ProfileLoadCallbacks {
    interface ProfileLoadListener {
        void onProfileUpdated(BaseModel data);

        void onProfileUpdateFailed(BaseModel baseModel);

        void onProfileLoaded(BaseModel data);

        void onProfileLoadFailed(BaseModel data);
    }
}
