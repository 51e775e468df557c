/*
 * Wraps the real adapter in HeaderAdapter whenever header views exist. Headers take positions 0 to
 * n-1 and the real items are shifted down by n. Caller-supplied state views are toggled from the
 * real adapter's item count. Two kinds of observer sit on the real adapter: observer updates the
 * state views, and each HeaderAdapter forwards changes with positions offset by the header count.
 * In a GridLayoutManager, HeaderAdapter installs a span lookup that gives headers the full span
 * and passes items to the lookup that was there before.
 */
package cn.garretix.sightplus.general.widget.recyclerview.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above its adapter's items (full width in a grid), and with
 * views of the screen that stand for its states: the loading view shows until the adapter has
 * items, the empty view when the adapter is left without items, the failure view on
 * showFailureView.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * A header's view type is this base plus its index, -10000 for the first, so the real
     * adapter's view types must not use that range.
     */
    private static final int HEADER_TYPE_BASE = -10000;

    private final List<View> headers = new ArrayList<>();
    /**
     * The caller's adapter; the RecyclerView itself may be holding a HeaderAdapter around it.
     */
    private Adapter realAdapter;
    private View loadingView;
    private View emptyView;
    private View failureView;
    /**
     * headerSpanLookup is the lookup this class installed, and itemSpanLookup is the one it
     * replaced, kept so that a second attach does not wrap its own lookup.
     */
    private GridLayoutManager.SpanSizeLookup headerSpanLookup;
    private GridLayoutManager.SpanSizeLookup itemSpanLookup;

    /**
     * Any content change, insertion or removal hides the loading and failure views and shows the
     * empty view only if no items remain.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateStateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateStateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateStateViews();
        }
    };

    public WrapRecyclerView(Context context) {
        super(context);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the old adapter stops it from driving the state views.
        if (realAdapter != null) {
            realAdapter.unregisterAdapterDataObserver(observer);
        }
        realAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Without headers the adapter is installed directly, so no position offset applies.
        super.setAdapter(headers.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
        // Loading shows while there is no adapter or it has no items; setting an adapter leaves
        // the empty and failure views as they are.
        setShown(loadingView, realAdapter == null || realAdapter.getItemCount() == 0);
    }

    public void addHeaderView(View header) {
        headers.add(header);
        if (realAdapter != null) {
            // A fresh HeaderAdapter makes the RecyclerView rebuild every row for the new header
            // count; each one registers its own observer on the real adapter.
            super.setAdapter(new HeaderAdapter(realAdapter));
        }
    }

    /** Shown while the adapter has no items yet. */
    public void addLoadingView(View view) {
        loadingView = view;
        setShown(loadingView, realAdapter == null || realAdapter.getItemCount() == 0);
    }

    /** Shown once the adapter's data changes and leaves it without items. */
    public void addEmptyView(View view) {
        emptyView = view;
        // Starts hidden; only updateStateViews, run by observer, shows it.
        setShown(emptyView, false);
    }

    public void showFailureView(View view) {
        failureView = view;
        // Hides loading and empty so only the failure view shows; the next change reported by the
        // adapter hides it again.
        setShown(loadingView, false);
        setShown(emptyView, false);
        setShown(failureView, true);
    }

    private void updateStateViews() {
        boolean empty = realAdapter == null || realAdapter.getItemCount() == 0;
        setShown(loadingView, false);
        setShown(failureView, false);
        setShown(emptyView, empty);
    }

    private static void setShown(View view, boolean shown) {
        if (view != null) {
            view.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // The real adapter's changes are re-announced at shifted positions, so an insertion at
            // 0 with two headers is reported at 2; moves are reported as a full change.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Reverses getItemViewType: type -9999 gives header 1.
            int header = viewType - HEADER_TYPE_BASE;
            if (header >= 0 && header < headers.size()) {
                View view = headers.get(header);
                // A view can have only one parent, and a holder from an earlier HeaderAdapter may
                // still hold this one, so it is detached first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // An anonymous subclass, because ViewHolder is abstract.
                return new ViewHolder(view) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header rows are fixed views and need no binding.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // Keeps the lookup that was in place before this class's own, so reattaching does
                // not make the header lookup call itself.
                if (grid.getSpanSizeLookup() != headerSpanLookup) {
                    itemSpanLookup = grid.getSpanSizeLookup();
                }
                // Copied into a final local that the new lookup captures.
                final GridLayoutManager.SpanSizeLookup itemLookup = itemSpanLookup;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        if (position < headers.size()) {
                            // Headers fill the whole row.
                            return grid.getSpanCount();
                        }
                        // Items are passed to the earlier lookup with header-free positions:
                        // position 3 with two headers asks about item 1.
                        return itemLookup.getSpanSize(position - headers.size());
                    }
                });
                headerSpanLookup = grid.getSpanSizeLookup();
            }
        }
    }
}
