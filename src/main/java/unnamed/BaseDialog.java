package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog that ActionSheetDialog builds on.
 */
public class BaseDialog extends Dialog {

    /**
     * themeResId styles the dialog window; 0 uses the context's default dialog theme.
     */
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
