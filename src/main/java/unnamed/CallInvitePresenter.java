/*
 * Loads the call-invite user list and sends call-up requests through the mobile API, then routes
 * each result to the view. Both requests use the base presenter's shared callback, so
 * handleResponse and handleFailure tell them apart by the request URL. A body whose error code is
 * "0" counts as success. A null body or any other code goes to showError or onCallUpFailure.
 */
package unnamed;

import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerModel;

import retrofit2.Call;
import retrofit2.Response;

public class CallInvitePresenter extends BasePresenter {
    private MobileApi api;
    private CallInviteContract.CallInviteView view;
    public CallInvitePresenter(CallInviteContract.CallInviteView view){
        this.view=view;
        api=new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void loadCallInviteUsers(String id,String page,String size){
        api.getCallInviteUserList(id,page,size).enqueue(getCallback());
    }

    public void callUpInviteUser(String userId,String inviteId,String mobile){
        api.callUpInviteUser(userId,inviteId,mobile).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url=RetrofitFactory.getUrl(call);
        // Matches when the request's path is a substring of this literal.
        if("http://mobile-api.example/user/get-call-invite-user-list".contains(url)){
            ActivatePartnerModel model=(ActivatePartnerModel)response.body();
            if(model!=null&&model.errorCode.equals("0")){
                view.showInviteUsers(model);
            }else{
                view.showError();
            }
        }else if("http://mobile-api.example/user/call-up-invite-user".contains(url)){
            ActivatePartnerModel r=(ActivatePartnerModel)response.body();
            if(r!=null&&r.errorCode.equals("0")){
                view.onCallUpSuccess(r);
            }else{
                // The body is passed even when it is null, so onCallUpFailure must accept a null
                // model on this path.
                view.onCallUpFailure(r);
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        String url=RetrofitFactory.getUrl(call);
        if("http://mobile-api.example/user/get-call-invite-user-list".contains(url)){
            view.showError();
        }else if("http://mobile-api.example/user/call-up-invite-user".contains(url)){
            // A transport failure has no body, so an empty model is sent here instead of null.
            view.onCallUpFailure(new ActivatePartnerModel());
        }
    }
}
