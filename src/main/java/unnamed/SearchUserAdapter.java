/*
 * Binds search result beans to card views in a RecyclerView, sizing each card's image from the
 * screen width and the layoutType given at construction. The constructor derives a card width and
 * three heights once. onBindViewHolder picks one of these per row, loads the photo and avatar, and
 * forwards card and avatar clicks to the UserItemListener set through setOnItemClickListener.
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
import com.bumptech.glide.Glide;

public class SearchUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final float squareHeight;
    private final int landscapeHeight;
    private final int portraitHeight;
    private final int cardWidth;
    private final ArrayList<SearchResultBean.SearchBean> users;
    private final int layoutType;
    private UserItemListener itemClickListener;
    private String keyword;

    public void setOnItemClickListener(UserItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Empties the same list object the caller passed to the constructor; no change notification is
     * sent here.
     */
    public void clearData() {
        if (users != null) {
            users.clear();
        }
    }

    public SearchUserAdapter(Activity activity, ArrayList<SearchResultBean.SearchBean> users, String keyword, int layoutType) {
        this.activity = activity;
        this.users = users;
        this.keyword = keyword;
        this.layoutType = layoutType;
        // Two cards share the screen width minus a 30dp margin. Example: a 1080px screen with a
        // 90px margin gives cardWidth 495, squareHeight about 260.5, portraitHeight 660 and
        // landscapeHeight 369, because 495 / 4 truncates to 123 before the multiplication by 3.
        int middleMargin = DisplayUtils.dp2px(this.activity, 30);
        cardWidth = (DisplayUtils.getScreenWidth(this.activity) - middleMargin) / 2;
        squareHeight = (float) (cardWidth / 1.9);
        portraitHeight = cardWidth * 4 / 3;
        landscapeHeight = cardWidth / 4 * 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_normal_view, parent, false);
        return new UserCardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        UserCardHolder cardHolder = (UserCardHolder) holder;
        final SearchResultBean.SearchBean bean = users.get(position);
        ViewGroup.LayoutParams params = cardHolder.cardImage.getLayoutParams();
        // Type 1 uses the square height and hides the avatar; type 2 chooses portrait or landscape
        // per row and shows the avatar. Any other value leaves the layout params and avatar
        // visibility as the recycled holder last had them.
        switch (layoutType) {
            case 1:
                params.height = (int) squareHeight;
                cardHolder.headImage.setVisibility(View.GONE);
                break;
            case 2:
                // Null or non-numeric sizes read as 0. Equal
                // sizes count as landscape.
                int videoHeight = parseSize(bean.videoHeight);
                int videoWidth = parseSize(bean.videoWidth);
                // For example, height 1920 and width 1080 gives portraitHeight, while 720 by 1280,
                // or both sizes unreadable, gives landscapeHeight.
                if (videoHeight > videoWidth) {
                    params.height = portraitHeight;
                } else {
                    params.height = landscapeHeight;
                }
                cardHolder.cardImage.setMaxWidth(params.width);
                cardHolder.cardImage.setMaxHeight(params.height);
                cardHolder.headImage.setVisibility(View.VISIBLE);
                GlideUtils.setListImage(activity, bean.bigAvatar, cardHolder.headImage, R.drawable.avatar_40);
                break;
        }
        // Everything from the last "/rotate/90" on is removed, so "x/a.jpg/rotate/90" loads
        // "x/a.jpg". A null photo makes contains throw; the exception is caught and null is passed
        // on to Glide.
        String imageUrl = bean.photo;
        try {
            if (imageUrl.contains("/rotate/90")) {
                int index = imageUrl.lastIndexOf("/rotate/90");
                imageUrl = imageUrl.substring(0, index);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(activity).load(imageUrl).placeholder(R.color.grey_show).into(cardHolder.cardImage);

        String name = bean.title;
        cardHolder.nameText.setText(name);

        // Listeners capture this bean and the position at bind time. The null check runs at click
        // time, so a listener set after binding is still used.
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onCardClick(bean, position);
                }
            }
        });

        cardHolder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onHeadClick(v, bean, position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    /**
     * Returns 0 for null, for decimals such as "1080.0" and for values outside the int range,
     * since parseInt throws NumberFormatException for each.
     */
    static int parseSize(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Looks up the card image, avatar and title views once per holder so that binding does not
     * search for them again.
     */
    class UserCardHolder extends RecyclerView.ViewHolder {

        private final ImageView cardImage;
        private final ImageView headImage;
        private final TextView nameText;

        public UserCardHolder(View itemView) {
            super(itemView);
            cardImage = ((ImageView) itemView.findViewById(R.id.card_image));
            headImage = ((ImageView) itemView.findViewById(R.id.child_head));
            nameText = ((TextView) itemView.findViewById(R.id.card_name));
        }
    }

    /**
     * onHeadClick also receives the clicked avatar view; onCardClick gets only the bean and
     * position.
     */
    public interface UserItemListener {
        void onHeadClick(View headImage, SearchResultBean.SearchBean bean, int position);

        void onCardClick(SearchResultBean.SearchBean bean, int position);
    }
}
