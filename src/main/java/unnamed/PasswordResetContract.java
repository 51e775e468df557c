/*
 * Declares callbacks for the password-reset flow: sending an SMS code, verifying it, setting the
 * new password and loading the profile. Each has a success and a failure form that receives the
 * server's response model.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class PasswordResetContract {

    public interface PasswordResetView {
        void onUpdatePasswordSuccess(BaseModel baseModel);

        void onUpdatePasswordFailure(BaseModel baseModel);

        void onSendSmsSuccess(BaseModel baseModel);

        void onSendSmsFailure(BaseModel baseModel);

        void onVerifySmsSuccess(BaseModel baseModel);

        void onVerifySmsFailure(BaseModel baseModel);

        void onProfileSuccess(BaseModel baseModel);

        void onProfileFailure(BaseModel baseModel);
    }
}
