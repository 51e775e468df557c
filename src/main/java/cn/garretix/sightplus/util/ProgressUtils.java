/*
 * Shows and hides one shared, cancelable waiting dialog centered on screen, built from the
 * custom_progress layout with the "waiting" text.
 */
package cn.garretix.sightplus.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.garretix.sightplus.R;

/**
 * Waiting window
 */

public class ProgressUtils {
	/**
	 * The only dialog tracked; dismissing it clears this reference, so the next show builds a new
	 * one.
	 */
	private static Dialog progressDialog;

	public static void showProgressDialog(Context context) {
		// A new dialog replaces the reference when none exists or the current one is hidden;
		// otherwise the shown dialog is shown again.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(context,
					R.style.ActionSheetDialogStyle);
			View contentView = View.inflate(context, R.layout.custom_progress,
					null);
			View r = contentView
					.findViewById(R.id.progressLoading);
			TextView txt = (TextView) r.findViewById(R.id.tv_ProgressText);
			txt.setText(context.getString(R.string.waiting));
			progressDialog.setContentView(contentView);
			Window dialogWindow = progressDialog.getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			progressDialog.setCancelable(true);
			progressDialog.show();
		} else {
			progressDialog.show();
		}
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
