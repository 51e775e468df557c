/*
 * Sends four ArApi requests and hands each reply to the EntryView. All four use the one callback
 * from BasePresenter, so every reply arrives at handleResponse or handleFailure, which tell the
 * requests apart only by the path that RetrofitFactory.getUrl returns; adding a request means
 * adding its path to both handlers.
 */
package unnamed;

import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCCollectEntry;
import cn.garretix.sightplus.domain.sceneentry.ARZTCDownNewArEntry;
import cn.garretix.sightplus.domain.sceneentry.CheckTargetStatusEntry;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The scene entry pages' requests: a category's AR list, the favourites, and the points check and
 * spend for a new AR. Replies go to the view by request path.
 */
public class SceneEntryPresenter extends BasePresenter {
    private SceneEntryContract.EntryView view;
    private ArApi arService;

    public SceneEntryPresenter(SceneEntryContract.EntryView view) {
        this.view = view;
        arService = new RetrofitFactory<ArApi>().create(ArApi.class);
    }

    public void loadARZTCArray(String language, String categoryId) {
        arService.getZtcArNew(language, categoryId).enqueue(getCallback());
    }

    public void loadARZTCCollect(String token, String type) {
        // Only the token and the type come from the caller; the other three arguments are the same
        // on every call.
        arService.getArCollectList(token, "1", "", "100", type).enqueue(getCallback());
    }

    public void downloadNewAr(String token, String ieId) {
        arService.downloadNewAr(token, ieId).enqueue(getCallback());
    }

    public void checkTargetStatus(String token, String followerId, String type, String ieId) {
        arService.checkTargetStatus(token, followerId, type, ieId).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        // The base class handles the reply before the dispatch below runs.
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        Object body = response.body();
        if ("/ar/get-ztc-ar-new".equals(url)) {
            ARZTCArrayEntry entry = (ARZTCArrayEntry) body;
            // A reply counts as success only when its body was parsed and its error code is the
            // string "0"; a null body, which Retrofit gives for an HTTP error status, takes the
            // error path too.
            if (entry != null && "0".equals(entry.getErrorCode())) {
                view.onExtendInfoLoaded(entry);
            } else {
                view.onExtendInfoError();
            }
        } else if ("/ar/get-ar-collect-list".equals(url)) {
            ARZTCCollectEntry entry = (ARZTCCollectEntry) body;
            if (entry != null && "0".equals(entry.getErrorCode())) {
                view.showARZTCCollectSuccessView(entry);
            } else {
                view.onCategoryError();
            }
        } else if ("/intergral/down-new-ar".equals(url)) {
            ARZTCDownNewArEntry entry = (ARZTCDownNewArEntry) body;
            if (entry != null && "0".equals(entry.errorCode)) {
                view.showARZTCDownloadNewArSuccessView(entry);
            } else {
                view.showARZTCDownloadNewArErrorView();
            }
        } else if ("/intergral/check-target-status".equals(url)) {
            CheckTargetStatusEntry entry = (CheckTargetStatusEntry) body;
            // The target status check has no error callback, so a null body or a nonzero code here
            // makes no view call at all.
            if (entry != null && "0".equals(entry.errorCode)) {
                view.showARZTCCheckTargetStatusSuccessView(entry);
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url = RetrofitFactory.getUrl(call);
        // A transport failure maps to the same error callbacks as a bad reply; a failed target
        // status check matches no branch, and the view gets nothing.
        if ("/ar/get-ztc-ar-new".equals(url)) {
            view.onExtendInfoError();
        } else if ("/ar/get-ar-collect-list".equals(url)) {
            view.onCategoryError();
        } else if ("/intergral/down-new-ar".equals(url)) {
            view.showARZTCDownloadNewArErrorView();
        }
    }
}
