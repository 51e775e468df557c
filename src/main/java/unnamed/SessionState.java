package unnamed;

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.play.GetArInfoResponse;
import cn.garretix.sightplus.model.ActInfo;

/**
 * What the share sheet is sharing right now: the platform mode and the one item it came from (a
 * show, an AR item or a post). ShareClickListener resets it before each share.
 */
public class SessionState {

    /**
     * One state for the whole app, so only one share is tracked at a time.
     */
    private static final SessionState instance = new SessionState();

    private int mode;
    private ActInfo actInfo;
    private GetArInfoResponse.ArInfo arInfo;
    private ShowListModel.ResultEntity.ItemsEntity selectedItem;

    public static SessionState getInstance() {
        return instance;
    }

    /**
     * Clears every item, so an item from an earlier share never reaches the next one.
     */
    public void reset() {
        mode = 0;
        actInfo = null;
        arInfo = null;
        selectedItem = null;
    }

    /**
     * Set after reset, before the share goes out.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setActInfo(ActInfo actInfo) {
        this.actInfo = actInfo;
    }

    public void setArInfo(GetArInfoResponse.ArInfo arInfo) {
        this.arInfo = arInfo;
    }

    public void setSelectedItem(ShowListModel.ResultEntity.ItemsEntity selectedItem) {
        this.selectedItem = selectedItem;
    }
}
