/*
 * Abstract contract for a picker popup's content: build its view, receive the three selected
 * indexes, and refresh or reset its state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基础的弹窗
 */
public abstract class PickerBaseLayout {
    public abstract View createView(Context context, ViewGroup root);

    public abstract void onOptionsSelected(int options1, int options2, int options3);

    public abstract void refresh();

    public abstract void reset();

}
