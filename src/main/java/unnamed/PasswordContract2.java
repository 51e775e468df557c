/*
 * Declares the callbacks a screen implements to learn the outcome of changing or adding a
 * password, each given the server's response model.
 */
package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class PasswordContract2 {
    public interface PasswordView {
        void onUpdatePasswordSuccess(BaseModel baseModel);

        void onUpdatePasswordFailure(BaseModel baseModel);

        void onAddPasswordSuccess(BaseModel baseModel);

        void onAddPasswordFailure(BaseModel baseModel);
    }
}
