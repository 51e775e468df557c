/*
 * Declares a nested listener with three methods that take a model, one typed as
 * DayAddChargingModel, plus onChargingRefresh, which takes no argument.
 */
package unnamed;

import cn.garretix.sightplus.domain.charging.DayAddChargingModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

public interface ChargingCallbacks {
    interface ChargingListener {
        void onDayAddCharging(DayAddChargingModel data);

        void onChargingResult(BaseModel data);

        void onChargingFailure(BaseModel baseModel);

        void onChargingRefresh();
    }
}
