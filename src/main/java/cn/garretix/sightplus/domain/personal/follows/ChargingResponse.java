/*
 * Models a reply made of an errorCode plus a result that carries code, message and data strings.
 */
package cn.garretix.sightplus.domain.personal.follows;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ChargingResponse extends BaseModel {
    public String errorCode;
    public ChargingResult result;

    /**
     * Unlike its outer class, ChargingResult does not extend BaseModel.
     */
    public static class ChargingResult{
        public String code;
        public String message;
        public String data;
    }
}
