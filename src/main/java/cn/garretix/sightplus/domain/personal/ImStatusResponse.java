/*
 * Holds a status response: an errorCode and a ResultBean whose status and intergral values arrive
 * as strings (for example "100000"), so callers must parse them.
 */
package cn.garretix.sightplus.domain.personal;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ImStatusResponse extends BaseModel {

    /**
     * errorCode : 0
     * result : {"status":"0","intergral":"100000"}
     */

    public String errorCode;
    public ResultBean result;

    public static class ResultBean extends BaseModel{
        /**
         * status : 0
         * intergral : 100000
         */

        public String status;
        public String intergral;
    }
}
