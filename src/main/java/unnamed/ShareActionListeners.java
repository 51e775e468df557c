/*
 * Declares a nested callback for a share action, an empty result, a successful model or an error
 * message.
 */
package unnamed;

import cn.garretix.sightplus.model.ActInfo;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ShareActionListeners {
    interface ActionListener {
        void onAction(String id, String action, ActInfo info);

        void onEmpty();

        void onSuccess(BaseModel result);

        void onError2(String msg);
    }
}
