package cn.garretix.sightplus.domain.specialtab;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The AR effect categories.
 */
public class SpecialCategoryModel extends BaseModel {

    public String errorCode;
    public String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }
}
