/*
 * Declares the listener ProfileRequester reports to; it uses the plain pair for update replies and
 * the pair ending in 2 for fetch replies.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ProfileUpdateCallbacks {
    interface ProfileUpdateListener {
        void onProfileUpdated2(BaseModel data);

        void onProfileUpdateFailed2(BaseModel data);

        void onProfileUpdated(BaseModel model);

        void onProfileUpdateFailed(BaseModel data);
    }
}
