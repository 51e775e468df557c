/*
 * Holds an error code and a two-string result, whose static nested class needs no enclosing
 * instance.
 */
package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class CheckTargetStatusEntry extends BaseModel {

    public ResultEntity result;
    public String errorCode;

    public static class ResultEntity extends BaseModel {
        public String status;
        public String intergral;

    }
}
