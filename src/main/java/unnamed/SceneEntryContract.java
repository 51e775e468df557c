/*
 * Declares the callbacks through which SceneEntryPresenter reports its four requests to a scene
 * entry page: a success method for each request, and an error method for each except the target
 * status check.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCollectEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

public interface SceneEntryContract {

    interface EntryView {

        void onExtendInfoLoaded(ARZTCArrayEntry entry);

        void onExtendInfoError();

        void showARZTCCollectSuccessView(ARZTCCollectEntry arztcCollectEntry);

        void onCategoryError();

        void showARZTCDownloadNewArSuccessView(ARZTCDownNewArEntry arztcDownNewArEntry);

        void showARZTCDownloadNewArErrorView();

        void showARZTCCheckTargetStatusSuccessView(CheckTargetStatusEntry checkTargetStatusEntry);
    }
}
