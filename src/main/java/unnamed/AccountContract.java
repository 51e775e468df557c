package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Holds the account listener contract: one succeeded/failed pair per request, each pair handed the
 * reply as a BaseModel.
 */
public class AccountContract {
    /**
     * Results of AccountApiCallback: profile (onAccountRequest*), the SMS for a new phone
     * (onCodeSent*), code check (onCodeVerified*), phone change (onMobileChanged*) and the SMS for a
     * lost password (onRequest*).
     */
    public interface AccountListener {
        void onAccountRequestSucceeded(BaseModel baseModel);

        void onAccountRequestFailed(BaseModel baseModel);

        void onCodeSent(BaseModel baseModel);

        void onCodeSendFailed(BaseModel baseModel);

        void onCodeVerified(BaseModel baseModel);

        void onCodeVerifyFailed(BaseModel baseModel);

        void onMobileChanged(BaseModel baseModel);

        void onMobileChangeFailed(BaseModel baseModel);

        void onRequestSucceeded(BaseModel baseModel);

        void onRequestFailed(BaseModel baseModel);
    }
}
