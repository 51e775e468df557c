/*
 * Requests the user shows of one activity and hands a reply whose error code is "0" to the
 * ActiveResponseListener. Other codes, a null body and a failed call reach no listener method;
 * handleFailure only runs the base handling.
 */
package unnamed;

import cn.garretix.sightplus.domain.showactive.ActiveResponse;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class ActiveUserLoader extends BasePresenter {
    private ActiveCallbacks.ActiveResponseListener listener;
    private MobileApi service;
    private ActiveResponse activeResponse;

    public ActiveUserLoader(ActiveCallbacks.ActiveResponseListener listener) {
        this.listener = listener;
        RetrofitFactory factory = new RetrofitFactory();
        service = (MobileApi) factory.createService(MobileApi.class);
    }


    public void fetchUserShow(String id, String type,String curType){
        ArLog.d("TAG","operateId"+id+"type"+type);
        // The fourth request argument is always sent as an empty string.
        Call<ActiveResponse> call = service.getActivityUserShow(id, type, curType,"");
        call.enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // The reply is matched by testing whether the fixed endpoint address contains the request
        // URL.
        String method = RetrofitFactory.getRequestUrl(call);
        if("http://mobile-api.example/mobile/get-activity-user-show".contains(method)){
            activeResponse = (ActiveResponse) response.body();
            if(activeResponse != null){
                if(activeResponse.getErrorCode().equals("0")){
                    ArLog.d("TAG","response"+response);
                    listener.onActiveResponse(activeResponse);
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
    }
}
