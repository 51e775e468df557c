package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class LoginContract2 {
    /**
     * Receives the outcome of a login request.
     */
    public interface LoginCallback{
        void onLoginSuccess(BaseModel model);
        void onLoginFailure(BaseModel model);
    }
}
