/*
 * Wraps four Retrofit calls in one callback factory that reduces each answer to a Result call with
 * an ok flag, and each Result then picks the view's success or failure method. The two token
 * requests report to their own pairs of methods, while the signed-in and guest share requests both
 * report through shareResult. The view gets the whole ReturnResponse, so a success handler can
 * read the token or the activity data from it.
 */
package unnamed;

import cn.garretix.sightplus.ResponseModel.ReturnResponse;
import cn.garretix.sightplus.ResponseModel.Token;
import cn.garretix.sightplus.ResponseModel.addActivity;
import cn.garretix.sightplus.general.net.RequestWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The gallery's QR share: the Qiniu upload tokens for the cover image and for the video, then the
 * share request (as the user, or as a guest). Each answer with errorCode "0" goes to the view's
 * success method, anything else to its failure method.
 */
public class SharePresenter {

    /**
     * Retrofit endpoints whose paths come from RequestWrapper constants; the share calls send each
     * argument as a form field named in its annotation.
     */
    interface ShareApi {
        @GET(RequestWrapper.IMAGE)
        Call<ReturnResponse<Token>> imageToken();

        @GET(RequestWrapper.VIDEO)
        Call<ReturnResponse<Token>> videoToken();

        @FormUrlEncoded
        @POST(RequestWrapper.Add_Activity)
        Call<ReturnResponse<addActivity>> addActivity(@Field("token") String token, @Field("photo") String photo,
                @Field("video") String video, @Field("desc") String desc, @Field("ieId") String ieId,
                @Field("meta") String meta, @Field("title") String title, @Field("isPrivate") String isPrivate,
                @Field("dev") String dev, @Field("system") String system);

        @FormUrlEncoded
        @POST(RequestWrapper.Guest_Add)
        Call<ReturnResponse<addActivity>> addGuestActivity(@Field("uniqueIdentification") String id,
                @Field("photo") String photo, @Field("video") String video, @Field("desc") String desc,
                @Field("ieId") String ieId, @Field("meta") String meta, @Field("title") String title,
                @Field("isPrivate") String isPrivate, @Field("dev") String dev, @Field("system") String system);
    }

    /**
     * Reduces any answer to its body, or null, and whether it counts as a success.
     */
    private interface Result {
        void call(ReturnResponse response, boolean ok);
    }

    private final ShareContract.ShareView view;
    private final ShareApi api = new RetrofitFactory<ShareApi>().create(ShareApi.class);

    public SharePresenter(ShareContract.ShareView view) {
        this.view = view;
    }

    /**
     * Generic only so that the callback matches each call's type; the Result sees the raw
     * ReturnResponse.
     */
    private static <T> Callback<ReturnResponse<T>> callback(final Result result) {
        return new Callback<ReturnResponse<T>>() {
            @Override
            public void onResponse(Call<ReturnResponse<T>> call, Response<ReturnResponse<T>> response) {
                ReturnResponse body = response.body();
                // Success needs a parsed body, the error code "0" and a non-null payload from
                // getM; a body with code "0" but no payload still goes to the failure method.
                result.call(body, body != null && "0".equals(body.getErrorCode()) && body.getM() != null);
            }

            @Override
            public void onFailure(Call<ReturnResponse<T>> call, Throwable t) {
                // On a network failure the failure method receives null, so failure handlers must
                // allow for it.
                result.call(null, false);
            }
        };
    }

    public void requestShareToken() {
        api.imageToken().enqueue(SharePresenter.<Token>callback(new Result() {
            @Override
            public void call(ReturnResponse response, boolean ok) {
                if (ok) view.onShareTokenSuccess(response); else view.onShareTokenFailure(response);
            }
        }));
    }

    public void requestVideoToken() {
        api.videoToken().enqueue(SharePresenter.<Token>callback(new Result() {
            @Override
            public void call(ReturnResponse response, boolean ok) {
                if (ok) view.onTokenSuccess(response); else view.onTokenFailure(response);
            }
        }));
    }

    /**
     * One Result serves both share requests, so the view cannot tell from the callback whether the
     * guest path or the user path was taken.
     */
    private final Result shareResult = new Result() {
        @Override
        public void call(ReturnResponse response, boolean ok) {
            if (ok) view.onShareSuccess(response); else view.onShareFailure(response);
        }
    };

    public void requestShare(String token, String photo, String video, String desc, String ieId, String meta,
                             String title, String isPrivate, String dev, String system) {
        api.addActivity(token, photo, video, desc, ieId, meta, title, isPrivate, dev, system)
                .enqueue(SharePresenter.<addActivity>callback(shareResult));
    }

    public void requestShareAnonymous(String id, String photo, String video, String desc, String ieId, String meta,
                                      String title, String isPrivate, String dev, String system) {
        api.addGuestActivity(id, photo, video, desc, ieId, meta, title, isPrivate, dev, system)
                .enqueue(SharePresenter.<addActivity>callback(shareResult));
    }
}
