/*
 * Check-in response: an error code plus a result with sign-in days, the increase and the new
 * total, all strings.
 */
package cn.garretix.sightplus.domain.charging;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class AddCheckInModel extends BaseModel {

    public String errorCode;
    public ResultEntity result;

    public  class ResultEntity extends BaseModel{

        public String signInDays;
        public String increaceNum;
        public String intergral;
    }
}
