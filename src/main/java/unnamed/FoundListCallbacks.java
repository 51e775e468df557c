/*
 * View callbacks for the found list screen: load start, loaded show list, load failure and
 * incoming push models, on top of ShowDetailContract.PushCallback.
 */
package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.push.PushModel;

public interface FoundListCallbacks {
    public interface FoundListView extends ShowDetailContract.PushCallback {
        void onLoadStart();
        void onShowListLoaded(ShowListModel response);
        void onPushReceived(PushModel model);
        void onLoadFailed();
    }
}
