/*
 * Callbacks an invite-list screen implements to receive the loaded list or an error.
 */
package unnamed;

import cn.garretix.sightplus.domain.userinvite.fragments.InviteUserModel;

public interface InviteListContract {
    interface InviteListView {
        void showInviteUsers(InviteUserModel model);
        void showError();
    }
}
