/*
 * Sends three Retrofit requests for the activity screen, namely the activity detail, an AR target
 * status check and a power deduction, and reports each outcome to a ShowViewListener. Each call is
 * enqueued with the callback from BasePresenter, and replies are sorted in handleResponse and
 * handleFailure by testing whether a fixed endpoint address contains the call's request URL.
 * Detail replies end in onActiveInfo or onLoadFailed, deduction replies in onArEntry or onFinish,
 * and status replies in onTargetStatus or onRetry.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.showactive.ActiveInfoResponse;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class ActiveInfoLoader extends BasePresenter {
    private MobileApi service;
    private ShowViewCallbacks.ShowViewListener listener;
    /**
     * Holds the latest detail body; each detail reply overwrites it, null included.
     */
    private ActiveInfoResponse activeInfo;

    public ActiveInfoLoader(ShowViewCallbacks.ShowViewListener listener){
        this.listener = listener;
        RetrofitFactory factory = new RetrofitFactory();
        this.service = (MobileApi) factory.createService(MobileApi.class);
    }

    /**
     * Called with a user token and an id; the reply is handled in the deduction branch of
     * handleResponse.
     */
    public void deductPower(String s, String s1) {
        Call<ARZTCDownNewArEntry> call = service.downloadNewAr(s, s1);
        call.enqueue(getCallback());
    }

    /**
     * Sends the target status check; its reply goes to onTargetStatus or onRetry.
     */
    public void requestArDownload(String  userToken, String  oneId,String 
                                  sysTag,String  id) {
        Call<CheckTargetStatusEntry> call = service.checkTargetStatus(userToken, oneId,sysTag,id);
        call.enqueue(getCallback());
    }

    public void fetchActiveInfo(String id,String type){
        ArLog.d("TAG","id"+id);
        Call<ActiveInfoResponse> call = service.getActivityDetail(id,type);
        call.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        // The base handling runs first, then the branch below for the matching request.
        super.handleResponse(call, response);
        String method = RetrofitFactory.getRequestUrl(call);
        if("http://mobile-api.example/mobile/get-activity-detail".contains(method)) {
            activeInfo = (ActiveInfoResponse) response.body();
            // A null body, as Retrofit gives for an unsuccessful HTTP status, is also reported as
            // a failed load.
            if(activeInfo != null) {
                // A non-"0" code on the detail request is reported as a failed load.
                if (activeInfo.getErrorCode().equals("0")) {
                    ArLog.d("TAG","response"+response);
                    listener.onActiveInfo(activeInfo);
                } else {
                    listener.onLoadFailed();
                }
            }else {
                listener.onLoadFailed();
            }
        } else if ("http://mobile-api.example/intergral/down-new-ar".contains(method)) {
            ARZTCDownNewArEntry arEntry = (ARZTCDownNewArEntry) response.body();
            // For deduction and status replies a null body calls no listener method.
            if(arEntry != null){
                if("0".equals(arEntry.errorCode)) {
                    listener.onArEntry(arEntry);
                } else {
                    listener.onFinish();
                }
            }
        } else if ("http://mobile-api.example/intergral/check-target-status".contains(method)) {
            CheckTargetStatusEntry statusEntry = (CheckTargetStatusEntry) response.body();
            if(statusEntry != null){
                if("0".equals(statusEntry.errorCode)) {
                    listener.onTargetStatus(statusEntry);
                } else {
                    listener.onRetry();
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String method = RetrofitFactory.getRequestUrl(call);
        // Any other failed request, the detail request included, ends in onLoadFailed.
        if ("http://mobile-api.example/intergral/down-new-ar".contains(method)) {
            listener.onFinish();
        } else if ("http://mobile-api.example/intergral/check-target-status".contains(method)) {
            listener.onRetry();
        } else {
            listener.onLoadFailed();
        }
    }
}
