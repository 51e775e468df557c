/*
 * Builds, shows and wires the app's two-button confirm dialog in one call.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.miya.app.R;

public class DialogUtils {

    public interface DialogListener {
        void onPositive(View v);

        void onNegative(View v);
    }

    /**
     * The common two-button dialog: either button closes it after telling the listener.
     */
    public static void showDialog(Activity activity, final DialogListener listener,
                                  String message, String positive, String negative) {
        // The message and both button labels go into the layout's views through the builder; the
        // dialog is already showing when the click listeners below are attached.
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(activity)
                .setContentViewId(R.layout.dialog_common)
                .setText(R.id.dialog_des, message)
                .setText(R.id.confirm, positive)
                .setText(R.id.cancell, negative)
                .createAndShow();
        dialog.setClickListener(R.id.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // closed. listener must not be null, or the click throws a NullPointerException.
                dialog.dismiss();
                listener.onPositive(v);
            }
        });
        dialog.setClickListener(R.id.cancell, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onNegative(v);
            }
        });
    }
}
