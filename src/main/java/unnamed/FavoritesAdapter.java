/*
 * Shows a user's liked activities in a RecyclerView as image tiles with a hot badge. The adapter
 * keeps the list passed to its constructor and reads from it on each bind. A tap on a row goes to
 * an optional OnFavoritesItemListener with the position captured at bind time and the item now at
 * that position.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garretix.sightplus.domain.personal.favorites.FavoritesResponse;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class FavoritesAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<FavoritesResponse.ResultEntity.ItemsEntity> items = new ArrayList<>();
    public OnFavoritesItemListener listener;

    public FavoritesAdapter(Context context, List<FavoritesResponse.ResultEntity.ItemsEntity> itemsEntities) {
        this.context = context;
        // Keeps the caller's list object itself and replaces the initial empty ArrayList; a null
        // list gives an item count of 0.
        items = itemsEntities;
    }

    public void setOnItemClickListener(OnFavoritesItemListener listener) {
        this.listener = listener;
    }

    public interface OnFavoritesItemListener {
        void onItemClick(View view, int index, FavoritesResponse.ResultEntity.ItemsEntity activity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed to inflate, so the root's layout parameters are not resolved against
        // the RecyclerView.
        View view = View.inflate(context, R.layout.item_center_favorites, null);
        return new FavoritesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FavoritesViewHolder youthHolder = (FavoritesViewHolder) holder;

        FavoritesResponse.ResultEntity.ItemsEntity youthBean = items.get(position);

        youthHolder.bind(youthBean);
        youthHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the value captured when this row was bound; it is used both for
                    // the callback and to look the item up again.
                    listener.onItemClick(view, position, items.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    class FavoritesViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private ImageView hotIcon;

        public FavoritesViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            hotIcon = (ImageView) itemView.findViewById(R.id.hot);
        }


        public void bind(FavoritesResponse.ResultEntity.ItemsEntity itemsBean) {
            Glide
                    .with(context)
                    .load(itemsBean.photo)
                    .override(200, 200)
                    .placeholder(R.color.grey_show)
                    .into(image);

            // Only the exact string "1" shows the badge. Null or any other value hides it, which
            // also clears the badge on recycled rows.
            if ("1".equals(itemsBean.isHot)) {
                hotIcon.setVisibility(View.VISIBLE);
            } else {
                hotIcon.setVisibility(View.GONE);
            }
        }
    }
}
