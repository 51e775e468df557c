package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The AR scenes of one scene entry category.
 */
public class ARZTCArrayEntry extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
