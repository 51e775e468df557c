package unnamed;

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
}
