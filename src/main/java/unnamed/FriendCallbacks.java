/*
 * Declares a listener pairing success and failure methods for a profile update and a friend
 * removal, each given a BaseModel.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class FriendCallbacks {
    public interface FriendListener {

        void onProfileUpdated2(BaseModel data);

        void onProfileUpdateFailed2(BaseModel data);

        void onFriendRemoved(BaseModel data);

        void onFriendRemoveFailed(BaseModel data);
    }
}
