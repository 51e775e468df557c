package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.miya.app.R;

/**
 * A list with one footer row under its items, drawn from a layout; layout id 0 means no footer.
 */
public class FooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private int footerLayoutId = R.layout.default_loading;
    /** The load-more state last set; 0 is loading. */
    private int loadMoreState;

    public FooterAdapter(RecyclerView.Adapter adapter) {
        this.inner = adapter;
    }

    public void setFooterLayoutId(int layoutId) {
        footerLayoutId = layoutId;
        // Full refresh, since the footer row may appear, vanish or change its view type.
        notifyDataSetChanged();
    }

    public void setFooterLayout(int layoutId) {
        setFooterLayoutId(layoutId);
    }

    public void setLoadMoreState(int state) {
        loadMoreState = state;
    }

    private boolean isFooter(int position) {
        // The footer sits just after the last inner item: with 5 inner items it is position 5.
        return footerLayoutId != 0 && position == inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id is the footer's view type, so a changed layout gets a new row view.
        return isFooter(position) ? footerLayoutId : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout id doubles as the footer's view type, so it must differ from every view type
        // the inner adapter returns.
        if (footerLayoutId != 0 && viewType == footerLayoutId) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(footerLayoutId, parent, false)) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row is inflated as is and has nothing to bind.
        if (!isFooter(position)) {
            inner.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the inner list while a footer layout is set; id 0 adds none.
        return inner.getItemCount() + (footerLayoutId != 0 ? 1 : 0);
    }
}
