/*
 * Declares one nested listener whose methods, each taking a BaseModel, mostly come in success and
 * failure pairs for profile load, friend add, friend remove, profile update and status load.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class FriendProfileCallbacks {


    public interface FriendProfileListener {

        void onProfileLoaded(BaseModel data);

        void onProfileLoadFailed(BaseModel data);

        void onFriendAdded(BaseModel data);

        void onFriendAddFailed(BaseModel data);

        void onFriendRemoved(BaseModel data);

        void onFriendRemoveFailed(BaseModel data);

        void onProfileUpdated(BaseModel data);

        void onProfileUpdateFailed(BaseModel data);

        /**
         * Unlike the other methods here, this one has no failure counterpart.
         */
        void onChargeSuccess(BaseModel data);

        void onStatusLoaded(BaseModel data);

        void onStatusFailed(BaseModel data);
    }

}
