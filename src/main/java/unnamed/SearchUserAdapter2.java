/*
 * Binds user search results into fixed-width cells, each showing a circular avatar and a nickname.
 * Each cell's width is a fifth of the screen width less 20dp. The cell at position 4 is drawn as a
 * more button, and its taps go to onMoreClick instead of onItemClick. Clicks reach an optional
 * UserClickListener set after construction; with none set, taps do nothing.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.search.SearchResultBean;
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.ArrayList;

public class SearchUserAdapter2 extends RecyclerView.Adapter {

    private final Activity activity;
    private final ArrayList<SearchResultBean.SearchBean> items;
    /**
     * If dip2px(activity, 20) returns 60 on a 1080 px screen, each cell is (1080 − 60) / 5 = 204
     * px, and integer division drops any remainder.
     */
    private final int itemWidth;
    private UserClickListener listener;

    public SearchUserAdapter2(Activity activity, ArrayList<SearchResultBean.SearchBean> items) {
        this.activity = activity;
        this.items = items;
        itemWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.dip2px(activity, 20)) / 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_search_user, parent, false);
        return new UserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserViewHolder viewHolder = (UserViewHolder) holder;
        // The position captured here is the one at bind time; it is used both to fetch the bean on
        // click and to report back to the listener.
        viewHolder.bind(position, items.get(position));
        viewHolder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position);
                }
            }
        });
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, items.get(position), position);
                }
            }
        });

        // Only the first cell gets a 10dp left margin.
        if (position == 0) {
            ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams())
                .leftMargin = DisplayUtils.dip2px(activity, 10);
        }

        // Position 4 replaces the two listeners just set, so taps on the fifth cell report
        // onMoreClick, still with the fifth item's bean.
        if (position == 4) {
            viewHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(items.get(position), position);
                    }
                }
            });
            viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(items.get(position), position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        private final ImageView headView;
        private final TextView nameView;

        public UserViewHolder(View itemView) {
            super(itemView);
            headView = (ImageView) itemView.findViewById(R.id.search_user_head);
            nameView = (TextView) itemView.findViewById(R.id.search_user_name);

            // Width is forced on each new holder. This relies on the inflated view having layout
            // params, which inflating against the parent provides.
            ViewGroup.LayoutParams temp = itemView.getLayoutParams();
            temp.width = itemWidth;
            itemView.setLayoutParams(temp);
        }

        public void bind(int position, SearchResultBean.SearchBean bean) {
            // The fifth cell shows the more icon instead of an avatar, but still shows that item's
            // nickname.
            if(position == 4){
                headView.setImageResource(R.drawable.search_more);
            } else {
                GlideUtils.setCircleTargetImage(activity, bean.avatar, headView, R.drawable.me_tx_man);
            }
            nameView.setText(bean.nickName);
        }
    }


    /**
     * Taps on an ordinary cell and on the more cell are reported separately, and both carry the
     * bean at that position.
     */
    interface UserClickListener {
        void onItemClick(View v, SearchResultBean.SearchBean bean, int position);

        void onMoreClick(SearchResultBean.SearchBean bean, int position);
    }

    public void setOnItemClickListener(UserClickListener listener) {
        this.listener = listener;
    }

}
