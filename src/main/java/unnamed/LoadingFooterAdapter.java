/*
 * Adds one footer view to the HeaderFooterAdapter it extends and toggles two child views inside
 * it. Every public toggle goes through show, which sets both children at once and adds or removes
 * the footer row to match.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miya.app.R;

/**
 * A list with a footer row under its items that shows either the loading spinner or the
 * "no more" line. Each state hides the other; with neither the footer row is gone.
 */
public class LoadingFooterAdapter<T> extends HeaderFooterAdapter {
    private final View footer;
    private final View loadingView;
    private final View noMoreView;

    public LoadingFooterAdapter(Context context, RecyclerView.Adapter adapter) {
        super(adapter);
        // Inflated without a parent, so the layout params are set here; MATCH_PARENT makes the row
        // span the list's width.
        footer = LayoutInflater.from(context).inflate(R.layout.item_loading_footer, null);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        loadingView = footer.findViewById(R.id.footer_loading);
        noMoreView = footer.findViewById(R.id.footer_no_more);
        // Starts with both children hidden and the footer row removed.
        setLoadingVisible(false);
    }

    public void setLoadingVisible(boolean visible) {
        // Showing loading also hides "no more", and false hides both: setLoadingVisible(false)
        // while "no more" is showing removes the footer row.
        show(visible, false);
    }

    public void setNoMoreVisible(boolean visible) {
        show(false, visible);
    }

    public void showLoading() {
        setLoadingVisible(true);
    }

    public void showNoMore() {
        setNoMoreVisible(true);
    }

    private void show(boolean loading, boolean noMore) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        noMoreView.setVisibility(noMore ? View.VISIBLE : View.GONE);
        if (loading || noMore) {
            addFooterView(footer);
        } else {
            removeFooterView(footer);
        }
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** The item at the inner adapter's position changed. */
    public void notifyInnerItemChanged(int position) {
        // Shifted by the header count, so the inner adapter's position 0 maps to the first row
        // after the headers.
        notifyItemChanged(position + getHeaderCount());
    }
}
