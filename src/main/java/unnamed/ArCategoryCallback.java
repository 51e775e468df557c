/*
 * Requests AR categories and the user's collection ids through MobileApi, and both requests share
 * BasePresenter's one callback. Each reply is routed by its request URL to the SpecialTabListener.
 * A body with errorCode "0" reaches the loaded callbacks. Any other code or an empty body goes to
 * onNoData for categories and to onError for collection ids.
 */
package unnamed;

import cn.garretix.sightplus.domain.specialtab.CollectionIdModel;
import cn.garretix.sightplus.domain.specialtab.SpecialCategoryModel;
import cn.garretix.sightplus.general.utils.ArLog;

import retrofit2.Call;
import retrofit2.Response;

public class ArCategoryCallback extends BasePresenter {

    SpecialCategoryModel categoryModel;
    CollectionIdModel collectionIds;
    SpecialTabContract.SpecialTabListener listener;
    MobileApi api;

    public ArCategoryCallback(SpecialTabContract.SpecialTabListener listener) {
        this.listener = listener;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void requestCollectionIds(String token) {
        api.getCollectionLog(token).enqueue(getCallback());
    }

    public void requestArCategories(String lang, String lastTime) {
        api.getArCategory(lang, lastTime).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String api = RetrofitFactory.getUrl(call);
        // The test asks whether the request URL is contained in the fixed endpoint string. The two
        // checks are separate ifs, so a URL contained in both strings would run both blocks.
        if ("http://app-api.example/ar/get-ar-category".contains(api)) {
            // The reply is kept in a field, so the last category reply outlives the callback.
            categoryModel = (SpecialCategoryModel) response.body();
            if( categoryModel != null){
                if (categoryModel.getErrorCode().equals("0")) {
                    ArLog.d("TAG","response"+response);
                    listener.onCategoryLoaded(categoryModel);

                } else {
                    listener.onNoData();
                }
            }else{
                listener.onNoData();
            }
        }

        if ("http://app-api.example/user-like/get-ar-collect-log".contains(api)) {
            collectionIds = (CollectionIdModel) response.body();
            if( collectionIds != null){
                if (collectionIds.errorCode.equals("0")) {
                    listener.onCollectionIdLoaded(collectionIds);

                } else {
                    listener.onError();
                }
            }else{
                listener.onError();
            }
        }

    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String api = RetrofitFactory.getUrl(call);
        // Only the category request reports a network failure. A failed collection-id request
        // calls no listener method.
        if ("http://app-api.example/ar/get-ar-category".contains(api)) {
            listener.onNoData();
        }
    }
}
