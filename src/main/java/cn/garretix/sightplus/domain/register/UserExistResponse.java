/*
 * Carries a server reply's error message, result and error code as strings.
 */
package cn.garretix.sightplus.domain.register;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class UserExistResponse extends BaseModel {
    public String errorMessage;
    public String result;
    public String errorCode;
}
