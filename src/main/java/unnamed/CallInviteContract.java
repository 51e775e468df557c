/*
 * Declares the callbacks a call-invite screen implements: one for the loaded invite list, one for
 * a load error, and one each for the success or failure of a call-up request.
 */
package unnamed;

import cn.garretix.sightplus.domain.userinvite.fragments.ActivatePartnerModel;

public interface CallInviteContract {
    interface CallInviteView {
        void showInviteUsers(ActivatePartnerModel model);
        void showError();
        void onCallUpSuccess(ActivatePartnerModel r);
        void onCallUpFailure(ActivatePartnerModel r);
    }
}
