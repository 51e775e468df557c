package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.push.PushModel;

public interface FollowContract {
    /**
     * These are the callbacks that FollowListPresenter and push handling make into the follow
     * screen.
     */
    interface FollowView {
        void onShowListLoaded(ShowListModel showListModel);

        void onNoData();

        void onLoadFailed();

        void navigateToOtherFragment(PushModel pushModel);
    }
}
