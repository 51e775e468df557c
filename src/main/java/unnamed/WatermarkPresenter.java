/*
 * Sends two requests, a watermark-status update and a daily integral addition, and reports their
 * results to one ChargingListener. handleResponse picks the request from the call's URL. For the
 * watermark update, errorCode "0" calls onChargingResult and other codes call onChargingFailure.
 * For the daily addition, "0" calls onDayAddCharging and other codes call onChargingRefresh.
 */
package unnamed;

import cn.garretix.sightplus.domain.charging.DayAddChargingModel;
import cn.garretix.sightplus.domain.login.CommonResponse;

import retrofit2.Call;
import retrofit2.Response;

public class WatermarkPresenter extends BasePresenter {
    /**
     * Held by a strong reference, not a SoftReference, so it stays reachable for as long as the
     * presenter exists.
     */
    private final ChargingCallbacks.ChargingListener listener;
    private final SightPlusApi api;

    public WatermarkPresenter(ChargingCallbacks.ChargingListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);
    }

    public void updateWatermark(String token) {
        api.updateWatermarkStatus(token).enqueue(getCallback());
    }

    public void addDailyIntegral(String token) {
        api.dayAddIntegral(token).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        if ("http://api.example/user/update-watermark-status".contains(url)) {
            CommonResponse commonResponse = (CommonResponse) response.body();
            if (commonResponse != null) {
                if (commonResponse.errorCode.equals("0")) {
                    listener.onChargingResult(commonResponse);
                } else {
                    listener.onChargingFailure(commonResponse);
                }
            }
        } else if ("http://api.example/intergral/day-add-intergral".contains(url)) {
            DayAddChargingModel dayAddChargingModel = (DayAddChargingModel) response.body();
            if (dayAddChargingModel != null) {
                if (dayAddChargingModel.errorCode.equals("0")) {
                    listener.onDayAddCharging(dayAddChargingModel);
                } else {
                    // A non-zero errorCode on the daily addition requests a refresh and passes no
                    // model to the listener.
                    listener.onChargingRefresh();
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // No URL check is made here, so a transport failure from either request goes to
        // onChargingFailure with null.
        listener.onChargingFailure(null);
    }
}
