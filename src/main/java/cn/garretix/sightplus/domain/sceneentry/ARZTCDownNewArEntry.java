/*
 * Holds an error code and a three-string result; ResultEntity is non-static, so each instance
 * belongs to an enclosing entry.
 */
package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ARZTCDownNewArEntry extends BaseModel {

    public ResultEntity result;
    public String errorCode;

    public class ResultEntity extends BaseModel {
        public String status;
        public String intergral;
        public String decreaseNum;
    }
}
