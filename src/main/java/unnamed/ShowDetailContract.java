package unnamed;

import cn.garretix.sightplus.push.PushModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * 内容详情
 */
public interface ShowDetailContract {
    /**
     * Callback for the content detail screen, for loading and for actions on it.
     */
    interface ShowDetailCallback {
        void onDetailLoaded(BaseModel result);

        void onDetailFailed(BaseModel result);

        void onActionSucceeded(BaseModel result);

        void onActionFailed(BaseModel result);
    }

    /**
     * The screen that opened the detail pager: told when a page's comment button is tapped.
     */
    interface OnPagePositionListener {
        void onShowDetailCommentClick(int position);
    }

    /**
     * A screen that opens one show by id: ShowDetailLoader hands it the show's detail.
     */
    interface PushCallback {
        void onPushReceived(PushModel result);
    }
}
