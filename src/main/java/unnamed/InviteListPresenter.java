/*
 * Requests one page of invited users from the mobile API and hands the result to the view.
 * Responses and failures return through the base presenter's shared callback and are matched by
 * the request URL. Only the invite-list request is acted on here. A body with error code "0" is
 * shown, while a null body, any other code or a transport failure leads to showError.
 */
package unnamed;

import cn.garretix.sightplus.domain.userinvite.fragments.InviteUserModel;

import retrofit2.Call;
import retrofit2.Response;

public class InviteListPresenter extends BasePresenter {
    private MobileApi api;
    private InviteListContract.InviteListView view;

    public InviteListPresenter(InviteListContract.InviteListView view) {
        this.view = view;
        api = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }

    public void loadInviteUsers(String id, String page, String size) {
        api.getInviteUserList(id, page, size).enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        if ("http://mobile-api.example/user/get-invite-user-list".contains(url)) {
            InviteUserModel model = (InviteUserModel) response.body();
            if (model != null&&model.errorCode.equals("0")) {
                view.showInviteUsers(model);
            }else{
                view.showError();
            }
        }
    }

    @Override
    protected void handleFailure(Call call, Throwable t) {
        super.handleFailure(call, t);
        if ("http://mobile-api.example/user/get-invite-user-list".contains(RetrofitFactory.getUrl(call))) {
            view.showError();
        }
    }
}
