package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * LoadingFooterAdapter under the names the new-fans list uses.
 */
public class WrapperAdapter<T> extends LoadingFooterAdapter<T> {

    public WrapperAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    /** Starts with the footer row hidden. */
    public void initFooter() {
        // Hidden until the list asks for more.
        setLoadingVisible(false);
    }

    /**
     * Same as setLoadingVisible: true shows the loading footer, false hides it.
     */
    public void setLoadMoreVisible(boolean visible) {
        setLoadingVisible(visible);
    }
}
