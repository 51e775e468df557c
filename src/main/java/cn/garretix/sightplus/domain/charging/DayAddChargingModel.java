/*
 * Daily charging response: an error code plus a result with the day's increase (defaulting to
 * "0"), the total, sign-in days and a first-login value, all strings.
 */
package cn.garretix.sightplus.domain.charging;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class DayAddChargingModel extends BaseModel {

    public String errorCode;
    public ResultEntity result;

    public class ResultEntity extends BaseModel{

        public String dayIntergral = "0";
        public String intergral;
        public String signInDays;
        public String firstLogin;
    }
}
