/*
 * Handles the close button of the remove-collection dialog. It only dismisses the dialog and sends
 * no request, so the item stays collected.
 */
package cn.garretix.sightplus.domain.specialtab;

import android.view.View;

import unnamed.ActionSheetDialog;

class RemoveCollectCloseListener implements View.OnClickListener {
    final OtherTabFragment fragment;
    final ActionSheetDialog dialog;

    RemoveCollectCloseListener(OtherTabFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
