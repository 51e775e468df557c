/*
 * Click handler for the confirm button of the comment delete confirmation sheet: it asks the
 * fragment to delete the currently selected comment, then dismisses the dialog.
 */
package cn.garretix.sightplus.domain.found;

import android.view.View;

import unnamed.ActionSheetDialog;

class ConfirmDeleteListener implements View.OnClickListener {
    final ShowDetailCommentFragment fragment;
    final ActionSheetDialog dialog;
    ConfirmDeleteListener(final ShowDetailCommentFragment fragment, ActionSheetDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteComment();
        dialog.dismiss();
    }
}
