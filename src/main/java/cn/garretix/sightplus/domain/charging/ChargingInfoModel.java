/*
 * Charging info response: an error code plus a result holding the total, sign-in days and an
 * isSign flag, each defaulting to an empty string.
 */
package cn.garretix.sightplus.domain.charging;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ChargingInfoModel extends BaseModel {

    public String errorCode;
    public ResultEntity result;
    public   class ResultEntity extends BaseModel{

        public String intergral = "";
        public String signInDays = "";
        public String isSign = "";
    }
}
