/*
 * Sends AR list, collect and target-status requests through MobileApi, using BasePresenter's
 * shared callback, and reports the results to an ArCollectListener. handleResponse matches the
 * request URL against six fixed endpoints and chooses the success or error callback by errorCode
 * "0". The listModel and response fields keep the last parsed bodies. handleFailure handles three
 * of those endpoints; the others report nothing on a network failure.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;
import cn.garretix.sightplus.domain.specialtab.SpecialListModel;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class ArCollectCallback extends BasePresenter {

    SpecialListModel listModel;
    CaptureCallbacks.ArCollectListener listener;
    MobileApi api;
    CommonResponse response;

    public ArCollectCallback(CaptureCallbacks.ArCollectListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void loadArCollectList(String level1, String level2, String level3, String page) {
        api.getEffectModelList(level1, level2, level3, page).enqueue(getCallback());
    }
    // flag is ignored; the fourth argument is always "20".
    public void loadEffectModelList(String geoCode, String countryCode, String effect, String flag, String page) {
        api.getCollectList(geoCode, countryCode, effect, "20", page).enqueue(getCallback());
    }
    public void addArCollect(String uid, String line, String token) {
        api.addArCollect(uid, line, token).enqueue(getCallback());
    }

    public void queryArCollect(String line, String token) {
        api.removeArCollect(line, token).enqueue(getCallback());
    }

    public void deleteArCollect(String line, String token) {
        api.downloadNewAr(line, token).enqueue(getCallback());
    }

    public void updateArCollect(String geoCode, String countryCode, String line, String token) {
        api.checkTargetStatus(geoCode, countryCode, line, token).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String api = RetrofitFactory.getUrl(call);
        // For the effect-model list, errorCode "0" calls onListLoaded. Any other code or an empty
        // body calls showErrorView, the same view a network failure shows.
        if ("http://app-api.example/ar/get-effect-model-list".contains(api)) {
            listModel = (SpecialListModel) response.body();
            if( listModel != null){
                if (listModel.getErrorCode().equals("0")) {
                    ArLog.d("TAG","response"+response);
                    listener.onListLoaded(listModel);
                } else {
                    listener.showErrorView();
                }
            }else{
                listener.showErrorView();
            }
        }
        // The collect list uses onMoreListLoaded and onRequestFailed instead. handleFailure has no
        // branch for it, so a network failure here reaches no listener method.
        if ("http://app-api.example/ar/get-ar-collect-list".contains(api)) {
            listModel = (SpecialListModel) response.body();
            if( listModel != null){
                if (listModel.getErrorCode().equals("0")) {
                    ArLog.d("TAG","response"+response);
                    listener.onMoreListLoaded(listModel);
                } else {
                    listener.onRequestFailed();
                }
            }else{
                listener.onRequestFailed();
            }
        }
        if ("http://app-api.example/ar/add-ar-collect".contains(api)) {
            // The field and the parameter share the name response, so this.response is the
            // CommonResponse and response is the Retrofit reply.
            this.response = (CommonResponse) response.body();
            if( this.response != null){
                if (this.response.errorCode.equals("0")) {
                    listener.addArCollectSuccessView();
                } else {
                    listener.addArCollectErrorView();
                }
            }else{
                listener.addArCollectErrorView();
            }
        }
        if ("http://app-api.example/ar/remove-ar-collect".contains(api)) {
            this.response = (CommonResponse) response.body();
            if( this.response != null){
                if (this.response.errorCode.equals("0")) {
                    listener.removeArCollectSuccessView();
                } else {
                    listener.removeArCollectErrorView();
                }
            }else{
                listener.removeArCollectErrorView();
            }
        }

        // Unlike the branches above, a null body calls no listener method here. Only a non-null
        // body leads to onArEntryReady or onPowerDeductFailure.
        if ("http://app-api.example/intergral/down-new-ar".contains(api)) {
            ARZTCDownNewArEntry model = (ARZTCDownNewArEntry) response.body();
            if (model != null) {
                // Writing "0".equals keeps a null errorCode from throwing; a null code then counts
                // as a failure.
                if ("0".equals(model.errorCode)) {
                    listener.onArEntryReady(model);
                } else listener.onPowerDeductFailure();
            }
        }
        // A non-zero code and a network failure both end in OnEntryDeserializeFailure, while an
        // empty body calls nothing.
        if ("http://app-api.example/intergral/check-target-status".contains(api)) {
            CheckTargetStatusEntry model = (CheckTargetStatusEntry) response.body();
            if (model != null) {
                if ("0".equals(model.errorCode)) {
                    listener.onCheckTargetStatus(model);
                } else listener.OnEntryDeserializeFailure();
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String api = RetrofitFactory.getUrl(call);
        // This is an else-if chain, so only the first matching endpoint reacts. The collect-list,
        // add and remove requests get no failure callback.
        if ("http://app-api.example/ar/get-effect-model-list".contains(api)) {
            listener.showErrorView();
        }else if("http://app-api.example/intergral/down-new-ar".contains(api)) {
            listener.onPowerDeductFailure();
        }else if("http://app-api.example/intergral/check-target-status".contains(api)) {
            listener.OnEntryDeserializeFailure();
        }

    }
}
