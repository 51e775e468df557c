/*
 * Click handler for the cancel button of the comment delete confirmation sheet: it dismisses that
 * dialog and does nothing else, so no delete request is made.
 */
package cn.garretix.sightplus.domain.found;

import android.view.View;

import unnamed.ActionSheetDialog;

class CancelDeleteListener implements View.OnClickListener {
    final ShowDetailCommentFragment fragment;
    final ActionSheetDialog dialog;
    CancelDeleteListener(final ShowDetailCommentFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
