package unnamed;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class SmsCodeContract {
    /**
     * Results of SmsCodePresenter; a failure with null model means the request did not reach the
     * server.
     */
    public interface SmsCodeListener {
        void onSendUpdateMobileSuccess(BaseModel obj);

        /**
         * A non-null obj here is a server reply whose errorCode was not "0".
         */
        void onSendUpdateMobileFailure(BaseModel obj);

        void onSendFindPasswordSuccess(BaseModel obj);

        void onSendFindPasswordFailure(BaseModel obj);
    }
}
