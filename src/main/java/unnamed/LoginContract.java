package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class LoginContract {
    /**
     * Receives the outcome of a login request.
     */
    public interface LoginCallback{
        /**
         * LoginPresenter passes a null model to the failure methods when a reply has no body or
         * the request itself failed.
         */
        void onLoginSuccess(BaseModel model);
        void onLoginFailure(BaseModel model);
    }

    /**
     * The login screen: phone login, platform login and the profile loaded after a phone login.
     */
    public interface LoginView extends LoginCallback {
        void onPlatformLoginSuccess(BaseModel model);
        void onPlatformLoginFailure(BaseModel model);
        void onProfileSuccess(BaseModel model);
        void onProfileFailure(BaseModel model);
    }
}
