/*
 * Response model holding an error code, an error message and a result whose intergral value is a
 * string.
 */
package cn.garretix.sightplus.domain.found;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class IntergralResponse extends BaseModel {
    public ResultEntity result;

    public static class ResultEntity extends BaseModel {
        public  String intergral ;
    }

    public  String errorCode ;
    public  String errorMessage ;
}
