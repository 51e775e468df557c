/*
 * Shows search results as cards in a RecyclerView, each with a title, nickname, cover image and
 * avatar. Taps on a card or its avatar go to a listener set through setListener. The constructor
 * derives card sizes from the screen width once. Binding strips a rotation suffix from the photo
 * URL, loads the image with Glide, and picks a portrait or landscape height by comparing the
 * result's video height and width.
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
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public  class SearchResultAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Kept by reference, not copied, so changes to the caller's list show on the next bind or
     * count. A null list yields zero items.
     */
    private final List<SearchResultBean.SearchBean> results;
    private final String keyword;
    private final int cardWidth;
    private final float cardAspect;
    private final int portraitImageHeight;
    private final int landscapeImageHeight;
    /**
     * Null until setListener is called; clicks before that do nothing.
     */
    private OnItemClickListener listener;

    public SearchResultAdapter(Context context, ArrayList<SearchResultBean.SearchBean> results, String keyword) {

        this.context = context;
        this.results = results;
        this.keyword = keyword;

        // Half of the screen width less 30dp, so two cards fit side by side. With a 1080px screen
        // and dip2px returning 90, this is (1080 - 90) / 2 = 495.
        cardWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 2;
        cardAspect = (float)(((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 2)/1.9);
        // Portrait height is width times 4/3: 495 * 4 / 3 = 660. Landscape divides first: 495 / 4
        // * 3 = 123 * 3 = 369, so integer truncation happens before the multiply.
        portraitImageHeight = cardWidth * 4 / 3;
        landscapeImageHeight = cardWidth / 4 * 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_normal_view, parent, false );
        RecyclerView.ViewHolder viewHolder = new SearchResultViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        SearchResultViewHolder sHolder = (SearchResultViewHolder) holder;
        final SearchResultBean.SearchBean searchBean = results.get(position);
        sHolder.titleView.setText(searchBean.title);
        sHolder.nicknameView.setText(searchBean.nickName);

        String url = searchBean.photo;
        try {
            //去掉图片地址末尾的旋转参数
            if (url.contains("/rotate/90")){
                url = url.substring(0, url.lastIndexOf("/rotate/90"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.color.grey_show)
                .into(sHolder.imageView);

        final ViewGroup.LayoutParams lp = sHolder.imageView.getLayoutParams();

        // The dimensions are strings; a null or non-numeric value reads as 0. Equal width and
        // height count as landscape.
        if (SearchUserAdapter.parseSize(searchBean.videoHeight) > SearchUserAdapter.parseSize(searchBean.videoWidth)) {
            //动图是竖向
            lp.height = portraitImageHeight;
        }else{
            // 动图是横向
            lp.height = landscapeImageHeight;
        }
        sHolder.imageView.setMaxWidth(lp.width);
        sHolder.imageView.setMaxHeight(lp.height);
        sHolder.avatarView.setVisibility(View.VISIBLE);
        // Click handlers are replaced on every bind, so a recycled view reports the bean and
        // position captured at its latest bind.
        sHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAvatarClick(v, searchBean, position);
                }
            }
        });

        GlideUtils.setListImage(context, searchBean.bigAvatar, sHolder.avatarView,
                R.drawable.avatar_40);

        sHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(searchBean, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView nicknameView;
        private final ImageView imageView;
        private final ImageView avatarView;

        public SearchResultViewHolder(View itemView) {
            super(itemView);

            // These view IDs are looked up in item_normal_view, the layout inflated in
            // onCreateViewHolder.
            titleView = itemView.findViewById(R.id.card_name);
            nicknameView = itemView.findViewById(R.id.card_nickname);
            imageView = itemView.findViewById(R.id.card_image);
            avatarView = itemView.findViewById(R.id.child_head);
        }
    }

    interface OnItemClickListener {
        void onItemClick(SearchResultBean.SearchBean item, int position);

        void onAvatarClick(View v, SearchResultBean.SearchBean item, int position);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
