/*
 * Sends the AR extended-info and category requests through one Retrofit service and reports each
 * asynchronous result to the listener given at construction. Both requests use the callback from
 * the base presenter, which leads to handleResponse or handleFailure. Those methods tell the two
 * requests apart by request URL and pass loaded data or an error to the listener.
 */
package unnamed;

import cn.garretix.sightplus.domain.ar.ARExtendInfo;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCategory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArInfoPresenter extends BasePresenter {
    private ArInfoContract.ArInfoListener listener;
    private ArApi arService;

    public ArInfoPresenter(ArInfoContract.ArInfoListener listener) {
        this.listener = listener;
        arService = new RetrofitFactory<ArApi>().create(ArApi.class);
    }

    /**
     * Returns at once; the result arrives later through handleResponse or handleFailure.
     */
    public void requestExtendInfo(String language, String arHash) {
        Call<ARExtendInfo> call = arService.getArExtendInfo(language, arHash);
        Callback callback = getCallback();
        call.enqueue(callback);
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getRequestUrl(call);
        // Matches when the request URL is a substring of this endpoint string. An error code of
        // "0" counts as success and any other code as an error.
        if ("http://mobile-appv3.calletix.com/ar/get-ar-extend-info".contains(url)) {
            ARExtendInfo extendInfo = (ARExtendInfo) response.body();
            // A null body calls neither listener method, so the listener hears nothing.
            if (extendInfo != null) {
                if ("0".equals(extendInfo.getErrorCode())) {
                    listener.onExtendInfoLoaded(extendInfo);
                } else {
                    listener.onExtendInfoError();
                }
            }
        } else if ("http://mobile-appv3.calletix.com/ar/ztc-category".contains(url)) {
            ARZTCCategory category = (ARZTCCategory) response.body();
            if (category != null) {
                if ("0".equals(category.getErrorCode())) {
                    listener.onCategoryLoaded(category);
                } else {
                    listener.onCategoryError();
                }
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // Any transport failure becomes an error callback for whichever endpoint the URL matches;
        // other URLs are ignored.
        String url = RetrofitFactory.getRequestUrl(call);
        if ("http://mobile-appv3.calletix.com/ar/get-ar-extend-info".contains(url)) {
            listener.onExtendInfoError();
        } else if ("http://mobile-appv3.calletix.com/ar/ztc-category".contains(url)) {
            listener.onCategoryError();
        }
    }

    // The network check aspect logs the call and shows a toast instead of requesting when offline
    @CheckNetWorkBeforeRequest
    public void requestARZTCCategory(String language) {
        Call<ARZTCCategory> call = arService.getZtcCategory(language);
        Callback callback = getCallback();
        call.enqueue(callback);
    }


}
