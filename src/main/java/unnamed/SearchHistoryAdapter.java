/*
 * Lists search history entries, optionally preceded by one caller-supplied header view at adapter
 * position 0. The header shifts every entry down by one, so getDataPosition turns a holder's
 * adapter position back into an index in historyItems, both for binding and on each tap. A tap on
 * an entry reports its index and value to an OnHistoryItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garretix.sightplus.domain.search.HistoryBean;

import com.miya.app.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<HistoryBean> historyItems;
    private OnHistoryItemClickListener listener;
    //设置头部的view,需要处理添加头部的显示
    private View header;

    public SearchHistoryAdapter(Context context, ArrayList<HistoryBean> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    public void setListener(OnHistoryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * notifyItemInserted(0) announces a new top row, matching the extra count that getItemCount
     * reports once the header is non-null.
     */
    public void setHeader(View view) {
        header = view;
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        //如果是头部，且header不为null
        if (header != null && position == 0) {
            // Type 0 means the header only while one is set. Without a header, position 0 is an
            // ordinary history row of type 1.
            return 0;
        }
        return 1;
    }

    //position会加上头部的View,需要进行转化
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        // For example, with a header, a holder at adapter position 3 maps to data index 2. A
        // holder that is not laid out gets -1 from getAdapterPosition and maps to -1 or -2, so
        // callers must range-check the result.
        int position = holder.getAdapterPosition();
        if (header != null) {
            position -= 1;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //如果是头部
        RecyclerView.ViewHolder viewHolder;
        if (header != null && viewType == 0) {
            // The header view itself becomes the holder's itemView, so it is never inflated or
            // bound here.
            viewHolder = new HeaderViewHolder(header);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_history_search, parent, false);
            viewHolder = new HistoryViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header row has nothing to bind.
        if (getItemViewType(position) == 0) return;
        final int iposition = getDataPosition(holder);

        final HistoryViewHolder historyViewHolder = (HistoryViewHolder) holder;
        historyViewHolder.valueText.setText(historyItems.get(iposition).value);
        historyViewHolder.descText.setText(historyItems.get(iposition).value_des);
        historyViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is recomputed at tap time rather than captured at bind time, so it
                // follows rows that have moved. The range check drops taps on holders that are no
                // longer in the list.
                int dataPosition = getDataPosition(historyViewHolder);
                if (listener != null && dataPosition >= 0 && dataPosition < historyItems.size()) {
                    listener.onHistoryItemClick(dataPosition, historyItems.get(dataPosition).value);
                }
            }
        });
    }

    @Override
    public int getItemCount() {//数据集不能为null
        // With a header the count is one more than the number of entries, and a null list throws
        // here.
        int size = (header == null) ? historyItems.size() : historyItems.size() + 1;
        return size;
    }

    public void setHistoryItems(ArrayList<HistoryBean> historyItems) {
        // Swaps the list without notifying, so the caller must trigger a refresh before the new
        // entries show.
        this.historyItems = historyItems;
    }

    public interface OnHistoryItemClickListener {
        void onHistoryItemClick(int historyIndex, String value);
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView valueText;
        TextView descText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            valueText = (TextView) itemView.findViewById(R.id.search_history_item);
            descText = (TextView) itemView.findViewById(R.id.search_history_item_des);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
