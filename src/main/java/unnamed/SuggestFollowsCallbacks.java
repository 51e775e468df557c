/*
 * Callbacks that SuggestFollowsPresenter uses to report two user lists, recommended users and
 * community masters, and friend add and remove results. Each has a success method and a failure
 * method; the friend methods carry the server's CommonResponse.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.suggestfollows.SuggestFollowsModel;

public interface SuggestFollowsCallbacks {
    public interface SuggestFollowsListener {
        void onRecommendLoaded(SuggestFollowsModel models);

        void onRecommendFailed();

        void onCommunityMasterLoaded(SuggestFollowsModel models);

        void onCommunityMasterFailed();

        void onAddFriendSuccess(CommonResponse response);

        void onAddFriendFailed(CommonResponse response);

        void onRemoveFriendSuccess(CommonResponse response);

        void onRemoveFriendFailed(CommonResponse response);
    }
}
