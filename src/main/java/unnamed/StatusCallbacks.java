/*
 * Declares the listener UserStatusRequester reports status update results to.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class StatusCallbacks {

    public interface StatusListener {
        void onStatusUpdated(BaseModel data);

        void onStatusUpdateFailed(BaseModel data);
    }
}
