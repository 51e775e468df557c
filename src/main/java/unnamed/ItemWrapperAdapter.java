package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * The innermost wrapper of the feed lists: the items as they are, no header and no footer
 * until one is added.
 */
public class ItemWrapperAdapter<T> extends HeaderFooterAdapter {

    public ItemWrapperAdapter(RecyclerView.Adapter adapter) {
        // Adds nothing of its own; headers and footers come from HeaderFooterAdapter.
        super(adapter);
    }
}
