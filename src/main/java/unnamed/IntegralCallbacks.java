/*
 * Callbacks that IntegralPresenter uses for the check-in result and for integral info, each as a
 * success and a failure pair.
 */
package unnamed;

import cn.garretix.sightplus.domain.charging.AddCheckInModel;
import cn.garretix.sightplus.domain.charging.ChargingInfoModel;

public interface IntegralCallbacks {
    public interface CheckInCallback {
        void onCheckInSuccess(AddCheckInModel result);
        void onCheckInFailed();

        void onInfoLoaded(ChargingInfoModel info);
        void onInfoFailed();
    }
}
