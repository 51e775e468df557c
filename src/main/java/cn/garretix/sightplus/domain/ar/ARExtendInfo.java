package cn.garretix.sightplus.domain.ar;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Extra information of one AR scene.
 */
public class ARExtendInfo extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
