/*
 * Sends friend and profile requests for an id and token through one Retrofit API, and turns each
 * asynchronous result into a call on a listener that is held only by soft reference. Every request
 * method enqueues the callback from getCallback, so handleResponse and handleFailure tell replies
 * apart only by matching the request address against fixed endpoint addresses. A reply with a body
 * goes to a success or failure callback depending on its errorCode. A transport failure goes to a
 * callback with null in place of a body, and if the listener has been collected the result is
 * dropped.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.ProFileResponse;
import cn.garretix.sightplus.domain.personal.ImStatusResponse;
import cn.garretix.sightplus.domain.personal.follows.ChargingResponse;

import java.lang.ref.SoftReference;

import retrofit2.Call;
import retrofit2.Response;

public class FriendProfileRequester extends BasePresenter {
    private final SightPlusApi api;
    /**
     * Soft reference so this requester does not keep the listener alive; once it is cleared, get
     * returns null and every later reply is ignored.
     */
    private SoftReference<FriendProfileCallbacks.FriendProfileListener> listenerRef;

    public FriendProfileRequester(FriendProfileCallbacks.FriendProfileListener listener) {
        this.listenerRef = new SoftReference<>(listener);
        // One API instance is built here and reused by every request method, so all calls share
        // its configuration.
        this.api = new RetrofitFactory<SightPlusApi>().create(SightPlusApi.class);

    }

    public void loadProfile(String id, String token) {
        api.getProfile(id, token).enqueue(getCallback());
    }

    public void decreaseIntegral(String id, String token) {
        // Passes the id and token followed by eight empty strings; the reply is routed by the
        // update-profile address below.
        api.updateProfileWithBackground(id, token, "", "", "", "", "", "", "", "")
                .enqueue(getCallback());
    }

    public void addFriend(String id, String token) {
        api.addFriend(id, token).enqueue(getCallback());
    }

    public void removeFriend(String id, String token) {
        api.removeFriend(id, token).enqueue(getCallback());
    }

    public void checkTargetStatus(String id, String token) {
        api.decreaseIntegralByIm(id, token).enqueue(getCallback());
    }

    public void requestCharging(String id, String token, String id1) {
        // Passes id1 as the third argument and an empty string as the fourth.
        api.checkTargetStatus(id, token, id1, "").enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        // A branch runs only when this string occurs inside that branch's fixed address, and the
        // first matching branch wins; a string that matches none calls nothing.
        String path = RetrofitFactory.getRequestUrl(call);
        if (listenerRef != null) {
            FriendProfileCallbacks.FriendProfileListener listener = listenerRef.get();
            if (listener != null) {
                if ("http://passport.vendor.example/mobile-v3/get-profile".contains(path)) {
                    ProFileResponse body = (ProFileResponse) response.body();
                    // A null body, which Retrofit returns for non-2xx replies, produces no
                    // callback, so the listener hears nothing back in that case.
                    if (body != null) {
                        // Only the errorCode string "0" counts as success; any other code hands
                        // the same body to the failure callback.
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onProfileLoaded(body);
                        } else {
                            listener.onProfileLoadFailed(body);
                        }
                    }
                } else if ("http://mobile-appv3.vendor.example/user/add-friend".contains(path)) {
                    // Add-friend replies are parsed as CommonResponse; the cast relies on the API
                    // declaring that type for this endpoint.
                    CommonResponse body = (CommonResponse) response.body();
                    if (body != null) {
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onFriendAdded(body);
                        } else {
                            listener.onFriendAddFailed(body);
                        }
                    }
                } else if ("http://mobile-appv3.vendor.example/user/remove-friend".contains(path)) {
                    CommonResponse body = (CommonResponse) response.body();
                    if (body != null) {
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onFriendRemoved(body);
                        } else {
                            listener.onFriendRemoveFailed(body);
                        }
                    }
                } else if ("http://passport.vendor.example/mobile-v3/update-profile".contains(path)) {
                    CommonResponse body = (CommonResponse) response.body();
                    if (body != null) {
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onProfileUpdated(body);
                        } else {
                            listener.onProfileUpdated(body);
                        }
                    }
                } else if ("http://mobile-appv3.vendor.example/intergral/decrease-intergral-by-im".contains(path)) {
                    // The decrease-by-IM address is matched here, and its body is cast to
                    // ChargingResponse.
                    ChargingResponse body = (ChargingResponse) response.body();
                    if (body != null) {
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onProfileUpdateFailed(body);
                        } else {
                            listener.onChargeSuccess(body);
                        }
                    }
                } else if ("http://mobile-appv3.vendor.example/intergral/check-target-status".contains(path)) {
                    // Check-target-status replies are parsed as ImStatusResponse and split by
                    // errorCode in the same way.
                    ImStatusResponse body = (ImStatusResponse) response.body();
                    if (body != null) {
                        if (body.errorCode.equals("0") && listener != null) {
                            listener.onStatusLoaded(body);
                        } else {
                            listener.onStatusFailed(body);
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        // Uses the same address matching as handleResponse; each listener callback here receives
        // null instead of a body, so listeners must accept null.
        String path = RetrofitFactory.getRequestUrl(call);
        if (listenerRef != null) {
            FriendProfileCallbacks.FriendProfileListener listener = listenerRef.get();
            if (listener != null) {
                // Failures for the activity address match this branch first, so they trigger no
                // callback.
                if ("http://mobile-appv3.vendor.example/activity/get-activity".contains(path)) {
                } else if ("http://passport.vendor.example/mobile-v3/get-profile".contains(path)) {
                    listener.onProfileLoadFailed(null);
                } else if ("http://mobile-appv3.vendor.example/user/add-friend".contains(path)) {
                    listener.onFriendAddFailed(null);
                } else if ("http://mobile-appv3.vendor.example/user/remove-friend".contains(path)) {
                    listener.onFriendRemoveFailed(null);
                } else if ("http://passport.vendor.example/mobile-v3/update-profile".contains(path)) {
                    listener.onProfileUpdated(null);
                } else if ("http://mobile-appv3.vendor.example/intergral/decrease-intergral-by-im".contains(path)) {
                    listener.onChargeSuccess(null);
                } else if ("http://mobile-appv3.vendor.example/intergral/check-target-status".contains(path)) {
                    listener.onStatusFailed(null);
                }
            }
        }
    }
}
