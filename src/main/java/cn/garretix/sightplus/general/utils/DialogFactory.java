/*
 * Builds the app's update prompts and a shared progress dialog. Both update dialogs read the
 * download URL from updateChecker.getUpdateInfo() only when the user confirms, and open it with an
 * ACTION_VIEW intent. The forced variant leaves no way to close it other than the update button.
 * The progress dialog is held in statics, so hideProgressBar can close whatever showProgressBar
 * last opened without the caller keeping a reference.
 */
package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import cn.garretix.sightplus.R;

import android.support.v7.app.AlertDialog;

public class DialogFactory {

    public static final String TAG = "DialogFactory";

    /**
     * Has only a positive button. When the context is an Activity, that Activity is finished right
     * after the URL is launched.
     */
    public static void showForceUpdateDialog(final Context context, final UpdateChecker updateChecker) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.update_dialog_title)
                .setMessage(R.string.msg_force_update)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Stats.track(TAG, "update ok");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateChecker.getUpdateInfo().getUrl())));
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                });
        AlertDialog updateDialog = builder.create();
        // Together with the key listener below, this blocks the usual ways of dismissing the
        // dialog.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so it cannot cancel the dialog; other keys
                // fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        updateDialog.show();
    }

    public static void showUpdateDialog(final Context context, final UpdateChecker updateChecker) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.Theme_Dialog));
        builder.setTitle(R.string.update_dialog_title);
        // Urgent updates show a fixed message; otherwise, the stock message is followed by a
        // newline and the description from the update info.
        if (updateChecker.isUrgent()) {
            builder.setMessage(R.string.msg_urgent_update);
        } else {
            builder.setMessage(new StringBuilder(context.getString(R.string.update_dialog_message)).append("\n").append(updateChecker.getUpdateInfo().getDescription()).toString());
        }
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Stats.track(TAG, "update ok");
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateChecker.getUpdateInfo().getUrl())));
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Stats.track(TAG, "update skip");
                // Skipping tells the checker through notNow before the dialog closes.
                updateChecker.notNow();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * A single dialog is kept for the whole app. It is created again when a call passes a
     * different Context from the one it was built with.
     */
    private static ProgressDialog progressDialog = null;
    private static Context progressContext = null;

    public static void showProgressBar(Context context, String messageId) {
        // Contexts are compared by reference. A different Context gets a new dialog, while repeat
        // calls with the same one reuse and re-show the existing dialog.
        if (progressDialog == null || progressContext != context) {
            progressDialog = new ProgressDialog(context);
            progressContext = context;
        }

        progressDialog.setMessage(messageId);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * Only dismisses; the instance is kept, so a later call with the same Context shows it again.
     */
    public static void hideProgressBar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

}
