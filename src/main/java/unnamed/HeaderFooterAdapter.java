/*
 * Wraps another RecyclerView adapter, placing header views before its items and footer views after
 * them, with no click handling. Positions run headers first, then inner items, then footers. Each
 * header or footer view gets a view type key that onCreateViewHolder maps back to the stored view.
 * Its position and type checks are public so callers can tell header and footer rows apart. It
 * also offers shortcuts that remove the earliest remaining header or the latest footer.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 抽离出来的头部和尾部adapter
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both counters are static and shared by all instances, so every added view gets a type key
     * never used before. The inner adapter's view types must avoid these ranges.
     */
    private static int headerKeyBase = 10000000;
    private static int footerKeyBase = 20000000;
    private final RecyclerView.Adapter innerAdapter;
    private final SparseArray<View> headers;
    private final SparseArray<View> footers;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        // A null adapter is rejected here because every count, type and bind method reads the
        // inner adapter.
        if (adapter == null) {
            throw new NullPointerException("adapter can not be null");
        }
        this.innerAdapter = adapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
    }

    public void addHeaderView(View v) {
        if (headers.indexOfValue(v) < 0) {
            // A view that is already present is not added twice, but the change notice is still
            // sent.
            headers.put(headerKeyBase++, v);
        }
        // add header is not animated, notify the whole dataset change

        notifyDataSetChanged();
    }

    public boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    public boolean isHeaderType(int viewType) {
        return headers.indexOfKey(viewType) >= 0;
    }

    public int getHeaderCount() {
        return headers != null ? headers.size() : 0;
    }

    public void removeHeaderView(View v) {
        int i = headers.indexOfValue(v);
        if (i >= 0) {
            headers.removeAt(i);

            notifyDataSetChanged();
        }
    }

    /**
     * Removes the header with the lowest key, which is the earliest added one still present. It
     * throws NullPointerException when there are no headers.
     */
    public void removeRefreshHeader() {

        if (getHeaderCount() > 0) {
            headers.remove(headers.keyAt(0));
            notifyDataSetChanged();
        } else {
            throw new NullPointerException("you have not set refresh view");
        }
    }

    public void addFooterView(View v) {
        if (footers.indexOfValue(v) < 0) {
            footers.put(footerKeyBase++, v);
        }

        notifyDataSetChanged();
    }

    public boolean isFooterPosition(int position) {
        // Example: with 1 header and 4 inner items, positions 5 and up are footers.
        return position >= headers.size() + innerAdapter.getItemCount();
    }

    public int getFooterCount() {
        return footers != null ? footers.size() : 0;
    }

    public boolean isFooterType(int viewType) {
        return footers.indexOfKey(viewType) >= 0;
    }

    public void removeFooterView(View v) {
        int i = footers.indexOfValue(v);
        if (i >= 0) {
            footers.removeAt(i);

            notifyDataSetChanged();
        }

    }

    /**
     * Removes the footer with the highest key, which is the most recently added one. It throws
     * NullPointerException when there are no footers.
     */
    public void removeLoadMoreFooter() {

        if (getFooterCount() > 0) {
            footers.remove(footers.keyAt(getFooterCount() - 1));
            notifyDataSetChanged();
        } else {
            throw new NullPointerException("you have not set load more view");
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Headers fill positions 0 to headers.size()-1, so the position is used directly as
            // the header index.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: with 2 headers and 3 inner items, position 6 maps to footer index 1.
            position = position - headers.size() - innerAdapter.getItemCount();
            return footers.keyAt(position);
        }
        position = position - headers.size();
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The holder wraps the stored view object itself; no layout is inflated.
            return createHolder(headers.get(viewType));
        } else if (isFooterType(viewType)) {
            return createHolder(footers.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private RecyclerView.ViewHolder createHolder(View v) {
        return new RecyclerView.ViewHolder(v) {

        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer views are shown as given, with nothing bound to them.
            return;
        } else {
            // Example: with 3 headers, adapter position 3 binds inner item 0.
            position = position - headers.size();
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headers.size() + footers.size();
    }

    public void configureGridLayout(RecyclerView view) {
        RecyclerView.LayoutManager lm = view.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup wrapped = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Headers and footers span the whole row, and inner items take one span each.
                    // This replaces any existing lookup, and nothing changes unless the layout
                    // manager is a GridLayoutManager.
                    if (isHeaderPosition(i) || isFooterPosition(i)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            };
            gridLayoutManager.setSpanSizeLookup(wrapped);
        }
    }
}
