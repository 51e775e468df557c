/*
 * Wraps another adapter and, while showsEmpty holds, replaces all its rows with a single row
 * inflated from emptyLayoutId. Every change of the inner adapter is re-announced as a full data
 * change, because the row count can switch between one empty row and the inner items.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Shows the empty layout as the only row while the wrapped list has no items and an empty state
 * is set; clearEmptyState hides it until the next setEmptyState.
 */
public class EmptyViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    /**
     * 0 means no empty layout is set, so no empty row is ever shown.
     */
    private int emptyLayoutId;
    /** The empty state last set; -1 when cleared. */
    private int emptyState = 0;

    public EmptyViewAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setEmptyLayoutId(int layoutId) {
        emptyLayoutId = layoutId;
        notifyDataSetChanged();
    }

    public void setEmptyLayout(int layoutId) {
        setEmptyLayoutId(layoutId);
    }

    public void setEmptyState(int state) {
        emptyState = state;
        notifyDataSetChanged();
    }

    public void clearEmptyState() {
        setEmptyState(-1);
    }

    private boolean showsEmpty() {
        // All three conditions must hold: with a layout set, state 0 and no inner items there is
        // one empty row; with state -1 there are zero rows.
        return emptyLayoutId != 0 && emptyState >= 0 && inner.getItemCount() == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is the empty row's view type.
        return showsEmpty() ? emptyLayoutId : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the empty row's view type inflates the empty layout, and it is not attached to the
        // parent, so the RecyclerView adds it itself.
        if (emptyLayoutId != 0 && viewType == emptyLayoutId) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(emptyLayoutId, parent, false)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!showsEmpty()) {
            // The empty row has nothing to bind.
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : inner.getItemCount();
    }
}
