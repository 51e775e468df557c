package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * The content view of an ActionSheetDialog and its child views, looked up once by id.
 */
public class DialogContentHolder {
    private View contentView;
    /**
     * A cache of views by id. It is cleared when the content view is replaced, since its entries
     * belong to the old tree.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public DialogContentHolder() {
    }

    public DialogContentHolder(Context context, int layoutId) {
        // Inflated with no parent, so the root's layout attributes are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        views.clear();
    }

    public View getContentView() {
        return contentView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int resId) {
        View view = views.get(resId);
        // An id that is not found is searched again on every call, because a stored null reads
        // back as missing.
        if (view == null) {
            // contentView must be set before any getView call.
            view = contentView.findViewById(resId);
            views.put(resId, view);
        }
        // If T does not match the view's real type, the ClassCastException is thrown at the
        // caller.
        return (T) view;
    }

    public void setText(int resId, CharSequence text) {
        ((TextView) getView(resId)).setText(text);
    }

    /**
     * The gravity of a text view, for example Gravity.CENTER.
     */
    public void setIntValue(int resId, int value) {
        ((TextView) getView(resId)).setGravity(value);
    }

    /**
     * The visibility of a view: View.VISIBLE, INVISIBLE or GONE.
     */
    public void setIntObject(int resId, Integer value) {
        // The Integer is unboxed here, so a null value throws.
        getView(resId).setVisibility(value);
    }

    public void setOnClickListener(int resId, View.OnClickListener listener) {
        getView(resId).setOnClickListener(listener);
    }
}
