/*
 * Callbacks that InviteCodePresenter uses to report loading an invite code and verifying an
 * entered code, each with a success path and a failure path.
 */
package unnamed;

import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.userinvite.InviteCodeModel;

public interface InviteCodeCallbacks {
    public interface InviteCodeListener {
        void onInviteCodeLoaded(InviteCodeModel models);
        void onInviteCodeFailed();
        void onVerifySuccess(CommonResponse response);
        void onVerifyFailed(CommonResponse response);
    }
}
