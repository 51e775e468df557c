/*
 * Sends account requests (SMS code checks, password-reset and mobile-change codes, profile
 * updates) through a Retrofit SightPlusApi service and routes each reply to an
 * AccountContract.AccountListener method. Each request is enqueued asynchronously with the
 * callback from getCallback, so the public methods return before any reply arrives. handleResponse
 * finds the endpoint from the request URL, then splits on errorCode "0" into a success call or a
 * failure call on the listener. Network failures go only to the base class handling.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人账户 API 实现
 *
 */
public class AccountApiCallback extends BasePresenter {
    /**
     * Receives every parsed reply; one instance serves all five endpoint branches in
     * handleResponse.
     */
    private final AccountContract.AccountListener listener;
    private final SightPlusApi api;

    public AccountApiCallback(AccountContract.AccountListener listener) {
        this.listener = listener;
        // Each instance builds its own service from RetrofitFactory.
        api = new RetrofitFactory<SightPlusApi>().createService(SightPlusApi.class);
    }

    public void verifySmsCode(String mobile, String code, String zoneCode) {
        // The reply is reported through onCodeVerified or onCodeVerifyFailed in the
        // verify-sms-code branch.
        api.verifySmsCode(mobile, code, zoneCode).enqueue(getCallback());
    }

    public void sendFindPasswordCode(String mobile, String zoneCode) {
        api.sendFindPasswordSms(mobile, zoneCode).enqueue(getCallback());
    }

    //修改个人信息
    public void updateProfile(String token, String mobile, String code, String zoneCode) {
        // Only the token, mobile, code and zone code are taken from the caller; the other profile
        // fields are always sent as empty strings.
        api.updateProfile(token, mobile, "", "", code, "", "", "", zoneCode).enqueue(getCallback());
    }

    public void sendUpdateMobileCode(String token, String mobile, String zoneCode) {
        api.sendUpdateMobileSms(token, mobile, zoneCode).enqueue(getCallback());
    }

    /**
     * 成功时的回调函数，根据请求地址不同而调用不同的事件
     *
     * @param call     Http 请求
     * @param response Http 响应
     */
    @Override
    protected void handleResponse(Call call, Response response) {
        // The base handling runs first, before any listener call.
        super.handleResponse(call, response);
        // A branch is chosen when its fixed endpoint address contains this URL, and the first
        // matching address in this order wins.
        String requestUrl = RetrofitFactory.getRequestUrl(call);
        //发送验证码修改手机号
        if ("http://passport.app.example/mobile-v3/send-update-mobile-sms-code".contains(requestUrl)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            // A null body calls no listener, so the caller is not notified of that reply.
            if (commonResponse != null) {
                // errorCode "0" means success; any other code passes the same response to the
                // failure method so its fields can still be read.
                if (commonResponse.errorCode.equals("0")) {
                    this.listener.onCodeSent(commonResponse);
                } else {
                    this.listener.onCodeSendFailed(commonResponse);
                }
            }
        } else if ("http://passport.app.example/mobile-v3/get-profile".contains(requestUrl)) {
            // This reply is cast to ProFileResponse rather than CommonResponse, so the matching
            // call must declare that body type or the cast throws.
            ProFileResponse profileResponse = (ProFileResponse) response.body();
            if (profileResponse != null) {
                if (profileResponse.errorCode.equals("0")) {
                    this.listener.onAccountRequestSucceeded(profileResponse);
                } else {
                    this.listener.onAccountRequestFailed(profileResponse);
                }
            }
        } else if ("http://passport.app.example/mobile-v3/send-find-password-sms-code".contains(requestUrl)) {//发送验证码用于找回密码
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    this.listener.onRequestSucceeded(commonResponse);
                } else {
                    this.listener.onRequestFailed(commonResponse);
                }
            }
        } else if ("http://passport.app.example/mobile-v3/verify-sms-code".contains(requestUrl)) {//验证验证码
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    this.listener.onCodeVerified(commonResponse);
                } else {
                    this.listener.onCodeVerifyFailed(commonResponse);
                }
            }
        } else if ("http://passport.app.example/mobile-v3/update-profile".contains(requestUrl)) {//修改用户信息
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    // A successful update-profile reply is reported as a mobile change.
                    this.listener.onMobileChanged(commonResponse);
                } else {
                    this.listener.onMobileChangeFailed(commonResponse);
                }
            }
        }
    }

    /**
     * 请求失败时的回调函数，有默认的处理方法
     *
     * @param call      Http 请求
     * @param throwable 主要为网络问题引起的错误
     */
    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        // Only the base handling runs; the listener hears nothing about network failures here.
        super.handleFailure(call, throwable);
    }

}
