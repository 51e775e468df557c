/*
 * Model holding a single public isLogin flag, set by its constructor's argument.
 */
package cn.garretix.sightplus.domain.im;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class LoginTencent extends BaseModel {
    public boolean isLogin;

    public LoginTencent(boolean isLogin) {
        this.isLogin = isLogin;
    }
}
