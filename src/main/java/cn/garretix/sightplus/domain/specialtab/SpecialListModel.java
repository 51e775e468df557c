package cn.garretix.sightplus.domain.specialtab;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * A page of AR effects of a category, or of the collected ones.
 */
public class SpecialListModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
