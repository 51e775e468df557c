package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.specialtab.SpecialListModel;

/**
 * What ArCollectCallback reports to an AR catalogue page: a page of effects or of the user's
 * collection, a collect or uncollect result, a paid download of a new AR item and its status check.
 */
public interface CaptureCallbacks {

    interface ArCollectListener {
        /**
         * The first page of a list; onMoreListLoaded delivers each following page.
         */
        void onListLoaded(SpecialListModel listModel);

        void showErrorView();

        void onMoreListLoaded(SpecialListModel listModel);

        void onRequestFailed();

        void OnEntryDeserializeFailure();

        void onArEntryReady(ARZTCDownNewArEntry arDownloadEntry);

        void onPowerDeductFailure();

        /**
         * These four report the collect and the uncollect results: one success view and one error
         * view for each.
         */
        void addArCollectSuccessView();

        void addArCollectErrorView();

        void removeArCollectSuccessView();

        void removeArCollectErrorView();

        void onCheckTargetStatus(CheckTargetStatusEntry entry);
    }
}
