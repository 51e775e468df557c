/*
 * Sends one of two SMS code requests and reports the outcome to the SmsCodeListener. Both requests
 * share the BasePresenter callback, so the handlers tell them apart with isFindPassword and treat
 * every other request as the phone number change.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the SMS codes of ConfirmPhoneActivity: for a lost password or for a new phone number.
 */
public class SmsCodePresenter extends BasePresenter {

    private final SmsCodeContract.SmsCodeListener listener;
    private final SightPlusApi api;

    public SmsCodePresenter(SmsCodeContract.SmsCodeListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void sendFindPasswordCode(String mobile, String zoneCode) {
        api.sendFindPasswordSms(mobile, zoneCode).enqueue(getCallback());
    }

    public void sendUpdateMobileCode(String token, String mobile, String zoneCode) {
        api.sendUpdateMobileSms(token, mobile, zoneCode).enqueue(getCallback());
    }

    private boolean isFindPassword(Call call) {
        // True when the request's path is a substring of the find-password address; the same test
        // runs for replies and for failures.
        return "http://passport.calletix.com/mobile-v3/send-find-password-sms-code".contains(RetrofitFactory.getUrl(call));
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        CommonResponse res = (CommonResponse) response.body();
        // A null body counts as failure, and the listener then gets null, just as it does for a
        // failed request.
        boolean ok = res != null && "0".equals(res.errorCode);
        if (isFindPassword(call)) {
            if (ok) {
                listener.onSendFindPasswordSuccess(res);
            } else {
                listener.onSendFindPasswordFailure(res);
            }
        } else if (ok) {
            listener.onSendUpdateMobileSuccess(res);
        } else {
            listener.onSendUpdateMobileFailure(res);
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        // Transport failures go to the same failure methods, with null in place of the model.
        if (isFindPassword(call)) {
            listener.onSendFindPasswordFailure(null);
        } else {
            listener.onSendUpdateMobileFailure(null);
        }
    }
}
