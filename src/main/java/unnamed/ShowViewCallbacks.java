/*
 * Declares the notices a show view gets: start, finish, failed load and retry, plus results that
 * carry an AR entry, a target status and activity info.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.showactive.ActiveInfoResponse;

public interface ShowViewCallbacks {

    interface ShowViewListener {

        void onStart();

        void onArEntry(ARZTCDownNewArEntry arEntry);

        void onTargetStatus(CheckTargetStatusEntry tergetStatus);

        void onActiveInfo(ActiveInfoResponse activeInfo);

        void onLoadFailed();

        void onFinish();

        void onRetry();

    }
}
