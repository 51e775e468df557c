package cn.garretix.sightplus.domain.found;

import android.view.View;

import unnamed.Dialog2;

/**
 * Cancel button of the delete prompt; it only closes the dialog, and the fragment reference is not
 * used.
 */
class CancelDeleteListener implements View.OnClickListener {
    final ShowDetailCommentFragment fragment;
    final Dialog2 dialog;
    CancelDeleteListener(final ShowDetailCommentFragment fragment, Dialog2 dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
