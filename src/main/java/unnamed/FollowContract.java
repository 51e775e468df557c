/*
 * Declares the callbacks the follow screens receive. FollowView gets the result of loading the
 * followed-shows list, pushes, and the push callback it inherits. FollowCallback gets follow and
 * unfollow replies, each carrying the server's BaseModel.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.push.PushModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface FollowContract {
    interface FollowView extends ShowDetailContract.PushCallback {
        void onShowListLoaded(ShowListModel showListModel);

        void onNoData();

        void onLoadFailed();

        void onPushReceived(PushModel pushModel);
    }

    /**
     * The replies FollowPresenter gives to a follow or unfollow.
     */
    interface FollowCallback {
        void onFollowSuccess(BaseModel baseEntry);

        void onFollowFailed(BaseModel baseEntry);

        void onUnfollowSuccess(BaseModel baseEntry);

        void onUnfollowFailed(BaseModel baseEntry);
    }
}
