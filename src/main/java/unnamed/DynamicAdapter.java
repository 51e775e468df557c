/*
 * Shows a user's activity items in a RecyclerView as image tiles with hot and lock badges. The
 * list given to the constructor becomes the adapter's own list, and updateData and removeItem
 * change it in place. A load-more page is appended, and a refresh or initial load replaces the
 * list. Each row's click and long click go to an optional OnDynamicItemListener, together with the
 * item at the holder's current adapter position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garretix.sightplus.domain.personal.PersonDynamicResponse;
import cn.garretix.sightplus.domain.personal.arts.ArtsFragment;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class DynamicAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<PersonDynamicResponse.ResultBean.ItemsBean> items = new ArrayList<>();
    public OnDynamicItemListener listener;

    public DynamicAdapter(Context context, List<PersonDynamicResponse.ResultBean.ItemsBean> itemsBeans) {
        this.context = context;
        // Keeps the caller's list object itself and replaces the initial empty ArrayList, so
        // updateData and removeItem also change the list the caller holds.
        items = itemsBeans;
    }

    public void setOnItemClickListener(OnDynamicItemListener listener) {
        this.listener = listener;
    }

    public interface OnDynamicItemListener {
        void onItemClick(View view, int pos, PersonDynamicResponse.ResultBean.ItemsBean youthBean);
        void onItemLongClick(View view, int pos, PersonDynamicResponse.ResultBean.ItemsBean youthBean);
    }


    /**
     * Merges a page by mode: LOADING_MORE appends, REFRESHING or INITIALIZING clears and refills,
     * and any other mode leaves the list unchanged. A null page clears the list whatever the mode.
     * For example, 10 items plus a load-more page of 5 gives 15, while a refresh with 5 gives 5.
     * Only the list changes here; no notify method is called.
     */
    public void updateData(List<PersonDynamicResponse.ResultBean.ItemsBean> items, ArtsFragment.LOADING_STATE loadMode) {
        if (items != null) {
            if (loadMode == ArtsFragment.LOADING_STATE.LOADING_MORE) {
                this.items.addAll(items);
            } else if (loadMode == ArtsFragment.LOADING_STATE.REFRESHING || loadMode == ArtsFragment.LOADING_STATE.INITIALIZING) {
                this.items.clear();
                this.items.addAll(items);
            }
        } else {
            this.items.clear();
        }
    }

    public void removeItem(int pos) {
        // Out-of-range positions are ignored instead of throwing: on a 3-item list, pos 3 or -1
        // removes nothing.
        if (items.size() > 0 && pos < items.size() && pos >= 0) {
            items.remove(pos);
        }
    }

    public boolean isEmpty() {
        // A null list counts as empty, the same way getItemCount returns 0 for it.
        return items == null || items.size() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_* attributes are not applied against the
        // RecyclerView.
        View view = View.inflate(context, R.layout.item_center_arts, null);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DynamicViewHolder youthHolder = (DynamicViewHolder) holder;

        // The click handlers below look up the item by the holder's adapter position at click
        // time. A removal without a notify call can still shift which item they report.
        PersonDynamicResponse.ResultBean.ItemsBean itemsBean = items.get(position);

        youthHolder.bind(itemsBean);
        youthHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = youthHolder.getAdapterPosition();
                // Skips the callback when the holder is no longer laid out (NO_POSITION) or its
                // position is past the end of the list, so items.get cannot throw
                // IndexOutOfBoundsException here.
                if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                    listener.onItemClick(view, pos, items.get(pos));
                }
            }
        });

        youthHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = youthHolder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION && pos < items.size()) {
                    listener.onItemLongClick(v, pos, items.get(pos));
                }
                // Returns true to consume the long press, so a plain click does not also fire
                // after it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class DynamicViewHolder extends RecyclerView.ViewHolder {

        private ImageView lockIcon;
        private ImageView hotIcon;
        private ImageView image;

        public DynamicViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            lockIcon = (ImageView) itemView.findViewById(R.id.lock);
            hotIcon = (ImageView) itemView.findViewById(R.id.hot);
        }


        public void bind(PersonDynamicResponse.ResultBean.ItemsBean itemsBean) {
            // Loads the photo at 200 by 200 pixels and shows the grey color until it arrives. Both
            // badge visibilities are set on every bind, so a recycled holder does not keep an
            // earlier item's badges.
            Glide
                    .with(context)
                    .load(itemsBean.photo)
                    .override(200, 200)
                    .placeholder(R.color.grey_show)
                    .into(image);

            // The hot badge appears only when isHot is exactly "1" and isPrivate is not 1. For
            // example, isHot "1" with isPrivate 1 shows the lock but hides the hot badge.
            if ("1".equals(itemsBean.isHot)) {
                if (1 == itemsBean.isPrivate) {
                    hotIcon.setVisibility(View.GONE);
                } else {
                    hotIcon.setVisibility(View.VISIBLE);
                }
            } else {
                hotIcon.setVisibility(View.GONE);
            }

            if (1 == itemsBean.isPrivate) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }
}
