package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * What SearchRequestPresenter reports: search results, hot words, a new AR download and a target
 * status check. Failure callbacks may get null when the request itself failed.
 */
public interface SearchContract {
    /**
     * Callbacks of SearchRequestPresenter.
     */
    interface UnfollowCallback {
        void onHotSearchLoaded(BaseModel baseModel);

        /**
         * May get null when the request itself failed.
         */
        void onHotSearchFailed(BaseModel baseModel);

        void onSearchLoaded(BaseModel baseModel);

        /**
         * May get null when the request itself failed.
         */
        void onSearchFailed(BaseModel baseModel);

        void onDownNewArLoaded(ARZTCDownNewArEntry entry);

        /**
         * No argument: on failure the view gets no reply data.
         */
        void onDownNewArFailed();

        void onTargetStatusLoaded(CheckTargetStatusEntry entry);

        void onTargetStatusFailed();
    }
}
