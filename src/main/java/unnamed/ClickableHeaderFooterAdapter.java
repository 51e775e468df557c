/*
 * Wraps another RecyclerView adapter so the list shows extra header views before its items and
 * footer views after them, and reports clicks and long clicks on the wrapped items. Adapter
 * positions fall into three ranges: headers first, then the inner adapter's items, then footers.
 * Each header or footer gets a unique view type key. getItemViewType returns that key, and
 * onCreateViewHolder maps it back to the stored view. Every other type and position goes to the
 * inner adapter, with the header count subtracted from the position.
 */
package unnamed;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/*
 * 抽离出来的头部和尾部adapter
 */
public class ClickableHeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both key counters are static and shared by every instance. Header types start at 10000000
     * and footer types at 20000000, and each grows by one per added view. The inner adapter's view
     * types must stay clear of these values, or its rows would be taken for headers or footers.
     */
    private static int headerKeyBase = 10000000;
    private static int footerKeyBase = 20000000;
    private RecyclerView.Adapter innerAdapter;
    /**
     * SparseArray keeps its keys sorted, and each new key is larger than the last, so keyAt(i)
     * returns views in the order they were added.
     */
    private SparseArray<View> headers;
    private SparseArray<View> footers;
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public ClickableHeaderFooterAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        headers = new SparseArray<>();
        footers = new SparseArray<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The holder wraps the stored view object itself rather than inflating a new one.
            return createHolder(headers.get(viewType));
        } else if (isFooterType(viewType)) {
            return createHolder(footers.get(viewType));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    private boolean isFooterType(int viewType) {
        return footers.indexOfKey(viewType) >= 0;
    }

    private RecyclerView.ViewHolder createHolder(View v) {
        // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(v) {

        };
    }

    private boolean isHeaderType(int viewType) {
        return headers.indexOfKey(viewType) >= 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            // Example: with 2 headers, adapter position 5 binds inner item 3, and 3 is also the
            // value the click listeners report.
            final int adjustedPosition = position - headers.size();
            innerAdapter.onBindViewHolder(holder, adjustedPosition);
            if (itemClickListener != null) {
                // Listeners are attached only during binding, so a listener set after a row was
                // bound takes effect only when that row is bound again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(adjustedPosition);
                    }
                });
            }
            if (this.itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        return itemLongClickListener.onItemLongClick(adjustedPosition);
                    }
                });
            }

        } else {
            // Header and footer views are shown as given, and nothing is bound to them.
            return;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // Headers occupy positions 0 to headers.size()-1, so the position is used directly as
            // the header index.
            return headers.keyAt(position);
        } else if (isFooterPosition(position)) {
            // Example: with 2 headers and 10 inner items, position 13 maps to footer index 1.
            position = position - headers.size() - innerAdapter.getItemCount();
            return footers.keyAt(position);
        }
        position = position - headers.size();
        return innerAdapter.getItemViewType(position);
    }

    private boolean isFooterPosition(int position) {
        return position >= headers.size() + innerAdapter.getItemCount();
    }

    private boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + headers.size() + footers.size();
    }

    public void addHeaderView(View v) {
        if (headers.indexOfValue(v) < 0) {
            // A view that is already present is not added again, but the full change notice is
            // still sent.
            headers.put(headerKeyBase++, v);
        }
        // add header is not animated, notify the whole dataset change

        notifyDataSetChanged();
    }

    public void addFooterView(View v) {
        if (footers.indexOfValue(v) < 0) {
            footers.put(footerKeyBase++, v);
        }

        notifyDataSetChanged();
    }

    public void removeHeaderView(View v) {
        int i = headers.indexOfValue(v);
        if (i >= 0) {
            // The removed key is never reused, so re-adding the same view gives it a new, larger
            // key and moves it to the end.
            headers.removeAt(i);

            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View v) {
        int i = footers.indexOfValue(v);
        if (i >= 0) {
            footers.removeAt(i);

            notifyDataSetChanged();
        }
    }

    public void configureGridLayout(final RecyclerView view) {
        if (view.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager layoutManager = (GridLayoutManager) view
                    .getLayoutManager();
            // Headers and footers take the whole row, and every inner item takes one span. This
            // replaces any lookup the layout manager had. Call it after the RecyclerView has its
            // GridLayoutManager; with any other layout manager nothing changes.
            GridLayoutManager.SpanSizeLookup wrapped = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position)
                            || isFooterPosition(position)) {
                        return layoutManager.getSpanCount();
                    }
                    return 1;
                }
            };
            layoutManager.setSpanSizeLookup(wrapped);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }
}
