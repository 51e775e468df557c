/*
 * Issues the day-sign and user-integral Retrofit requests, sending both to the callback from
 * BasePresenter.getCallback. handleResponse and handleFailure tell the two requests apart by the
 * request URL from RetrofitFactory.getRequestUrl and call the matching CheckInCallback method. A
 * response with a null body is reported as a failure. A URL that matches neither endpoint string
 * gets no callback.
 */
package unnamed;

import cn.garretix.sightplus.domain.charging.AddCheckInModel;
import cn.garretix.sightplus.domain.charging.ChargingInfoModel;

import retrofit2.Call;
import retrofit2.Response;

public class IntegralPresenter extends BasePresenter {
    SightPlusApi api;
    IntegralCallbacks.CheckInCallback callback2;

    // models
    AddCheckInModel checkInResult;
    ChargingInfoModel chargingInfo;

    public IntegralPresenter(IntegralCallbacks.CheckInCallback callback) {
        this.callback2 = callback;
        // The API proxy is built once per presenter; every request reuses it.
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    /**
     * checkIn calls daySign and loadIntegral calls getUserIntegral; responses are routed by URL.
     */
    public void checkIn(String token) {
        api.daySign(token).enqueue(getCallback());
    }

    public void loadIntegral(String token) {
        api.getUserIntegral(token).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        // The base handling runs before routing, so anything it does happens before the view
        // callback is invoked.
        super.handleResponse(call, response);
        // 区分
        String urlString = RetrofitFactory.getRequestUrl(call);
        // The fixed URL must contain the request's path.
        if ("http://api.example/intergral/day-sign".contains(urlString)) {
            // 成功通知
            checkInResult = (AddCheckInModel) response.body();
            // A null body, for example from an error status that Retrofit parsed no model for, is
            // reported as onCheckInFailed.
            if (null != checkInResult) {
                callback2.onCheckInSuccess(checkInResult);
            } else {
                callback2.onCheckInFailed();
            }
        } else if ("http://api.example/intergral/user-intergral".contains(urlString)) {
            // The last integral model received is kept in chargingInfo, and each response replaces
            // it.
            chargingInfo = (ChargingInfoModel) response.body();
            if (null != chargingInfo) {
                callback2.onInfoLoaded(chargingInfo);
            } else {
                callback2.onInfoFailed();
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        // Network or conversion failures are routed with the same URL test, so each request
        // produces its own failure callback.
        super.handleFailure(call, t);
        // 区分
        String urlString = RetrofitFactory.getRequestUrl(call);
        if ("http://api.example/intergral/day-sign".contains(urlString)) {
            callback2.onCheckInFailed();
        } else if ("http://api.example/intergral/user-intergral".contains(urlString)) {
            callback2.onInfoFailed();
        }
    }
}
