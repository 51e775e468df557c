/*
 * Builds and shows a dialog from a layout resource with one message and two labelled buttons; each
 * button reports to the caller's callback and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calletix.weldevo.commonframe.R;

public class ConfirmDialog {
    public static boolean enabled = false;

    public interface ConfirmCallback {
        void onConfirm(View view);

        void onCancel(View view);
    }

    public static void showConfirmDialog(Context context, final ConfirmCallback callback, String message, String confirm, String cancel) {
        View view = View.inflate(context, R.layout.dialog_baselayout, null);

        final TextView tvConfirm = (TextView) view.findViewById(R.id.btn_yes);
        final TextView tvCancel = (TextView) view.findViewById(R.id.btn_no);

        TextView showTip = (TextView) view.findViewById(R.id.tv_show_content);
        showTip.setText(message);

        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);

        // The callback runs before dismiss and must be non-null, since both listeners call it
        // without a check.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm(v);
                dialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel(v);
                dialog.dismiss();
            }
        });
        tvConfirm.setText(confirm);
        tvCancel.setText(cancel);
        // Taps outside do not close the dialog; leaving by the back key dismisses it without
        // calling either callback method.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(view);
        dialog.show();
    }
}
