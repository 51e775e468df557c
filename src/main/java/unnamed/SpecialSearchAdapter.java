/*
 * Shows special search results as cards with a title and a cover image, and reports taps on each
 * card's play text to an optional listener. The cover is loaded with Glide, center-cropped at 150
 * by 150, cached on disk, and shown with a grey placeholder and no animation.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.search.SearchResultBean;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class SpecialSearchAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to it show after the caller
     * notifies this adapter.
     */
    private final List<SearchResultBean.SearchBean> items;
    private final String keyword;
    private ItemClickListener listener;

    public SpecialSearchAdapter(Context context, ArrayList<SearchResultBean.SearchBean> items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_special_search, parent, false);
        return new SpecialViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SpecialViewHolder specialHolder = (SpecialViewHolder) holder;
        // Binding and click handling both read the list at the bound position, and only playView
        // reacts to taps.
        specialHolder.bind(items.get(position));
        specialHolder.playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With no listener set, taps on play are ignored.
                    listener.onItemClick(items.get(position), position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    class SpecialViewHolder extends RecyclerView.ViewHolder {
        private final ImageView coverImage;
        private final TextView descView;
        private final TextView playView;

        public SpecialViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.search_special_image);
            descView = (TextView) itemView.findViewById(R.id.search_special_des);
            playView = (TextView) itemView.findViewById(R.id.search_special_play);
        }

        public void bind(SearchResultBean.SearchBean bean) {
            descView.setText(bean.title);
            // override(150, 150) with centerCrop gives a 150 by 150 decode with non-square photos
            // cropped. DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
            Glide.with(context)
                .load(bean.photo)
                .centerCrop()
                .override(150, 150)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.grey_show)
                .dontAnimate()
                .into(coverImage);
        }
    }

    /**
     * One callback carrying the tapped bean and its adapter position.
     */
    interface ItemClickListener {
        void onItemClick(SearchResultBean.SearchBean bean, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
