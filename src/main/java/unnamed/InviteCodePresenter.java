/*
 * Loads the user's invite code and verifies an entered code through MobileApi, sharing
 * BasePresenter's callback, and reports to an InviteCodeListener. Replies are routed by request
 * URL. errorCode "0" means success; any other code, an empty body or a network failure leads to a
 * failure callback.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.userinvite.InviteCodeModel;

import retrofit2.Call;
import retrofit2.Response;

public class InviteCodePresenter extends BasePresenter {

    private InviteCodeCallbacks.InviteCodeListener listener;
    private MobileApi api;

    public InviteCodePresenter(InviteCodeCallbacks.InviteCodeListener l) {
        this.listener = l;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }


    public void loadInviteCode(String appVer) {
        api.getInviteCode(appVer).enqueue(getCallback());
    }

    public void verifyInviteCode(String appVer, String inviteCode) {
        api.verifyInviteCode(appVer, inviteCode).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String api = RetrofitFactory.getUrl(call);
        // Each test asks whether the request URL is contained in the fixed endpoint. Because the
        // checks form an else-if, a reply takes at most one branch.
        if ("http://account-api.example/mobile-v3/get-invite-code".contains(api)) {
            InviteCodeModel model = (InviteCodeModel) response.body();
            if (model == null) {
                listener.onInviteCodeFailed();
            } else {
                if (model.errorCode.equals("0")) {
                    listener.onInviteCodeLoaded(model);
                } else {
                    listener.onInviteCodeFailed();
                }
            }
        } else if ("http://account-api.example/mobile-v3/verify-invite-code".contains(api)) {
            // Named response1 because the parameter already uses the name response.
            CommonResponse response1 = (CommonResponse) response.body();
            if( response1 != null){
                if (response1.errorCode.equals("0")) {
                    listener.onVerifySuccess(response1);
                } else {
                    listener.onVerifyFailed(response1);
                }
            }else {
                // response1 is null here, so onVerifyFailed receives null, and listeners must
                // accept a null argument.
                listener.onVerifyFailed(response1);
            }

        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String api = RetrofitFactory.getUrl(call);
        if ("http://account-api.example/mobile-v3/get-invite-code".contains(api)) {
            listener.onInviteCodeFailed();
        }else if("http://account-api.example/mobile-v3/verify-invite-code".contains(api)){
            // A network failure passes a new CommonResponse, so onVerifyFailed gets null only for
            // an empty body.
            listener.onVerifyFailed(new CommonResponse());
        }
    }
}
