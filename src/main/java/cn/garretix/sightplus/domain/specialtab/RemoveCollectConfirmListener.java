/*
 * Handles confirm in the remove-collection dialog. It sends queryArCollect with the captured
 * user's token and the item id through the fragment's arCollectCallback, then dismisses the
 * dialog. The user is captured when the dialog opens and must be non-null, or the click throws
 * before dismiss runs.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.view.View;

import cn.garretix.sightplus.SightPlusApplication;

import unnamed.ActionSheetDialog;

class RemoveCollectConfirmListener implements View.OnClickListener {
    final OtherTabFragment fragment;
    final SightPlusApplication.UserInfo user;
    final String id;
    final ActionSheetDialog dialog;

    RemoveCollectConfirmListener(OtherTabFragment fragment, SightPlusApplication.UserInfo user, String id, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.user = user;
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.fragment.arCollectCallback.queryArCollect(this.user.getToken(), this.id);
        this.dialog.dismiss();
    }
}
