package cn.garretix.sightplus.domain.sceneentry;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The categories of the scene entry panel.
 */
public class ARZTCCategory extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
