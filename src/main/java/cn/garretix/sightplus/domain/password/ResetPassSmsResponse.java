/*
 * Holds the reset-password SMS response: errorCode, errorMessage and a PassBean result with a
 * token, an int id and a username.
 */
package cn.garretix.sightplus.domain.password;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ResetPassSmsResponse extends BaseModel {

    public String errorCode;
    public String errorMessage;
    public PassBean result;

    public class PassBean extends BaseModel {

        public String token;
        public int id;
        public String username;
    }
}
