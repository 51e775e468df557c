/*
 * Feeds a RecyclerView with cards and, while banners are loaded, a full-width banner row at
 * position 0. Items and banners live in two lists filled by the add methods. The row count comes
 * from items alone, so the banner row relies on a null slot at index 0 from addPlaceholder.
 * getItemViewType picks type 2 for that row and 0 for the rest, onCreateViewHolder inflates the
 * matching holder, onBindViewHolder fills it, and onViewAttachedToWindow makes the banner span
 * every grid column. Card and banner clicks go to the FoundItemListener given to setListener.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.domain.found.ShowListModel.ResultEntity;
import cn.garretix.sightplus.general.utils.GlideUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class FoundCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String simpleName = getClass().getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private List<ResultEntity.ItemsEntity> items;
    private List<ResultEntity.BannerListEntity> banners;
    private FoundItemListener listener;
    /**
     * Rebuilt on every banner bind from bannerViews, which the same bind clears and refills.
     */
    ViewListPagerAdapter<ImageView> bannerAdapter;
    List<ImageView> bannerViews = new ArrayList<>();

    private int cardWidth;
    private int tallCardHeight;
    private int shortCardHeight;

    public FoundCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        banners = new ArrayList<>();
        // Two columns share the screen width less 30 dp. For example, a 1080 px screen where 30 dp
        // is 90 px gives (1080 - 90) / 2 = 495. Tall cards are 495 * 4 / 3 = 660 px, while short
        // cards divide first: 495 / 4 = 123, then 123 * 3 = 369 px.
        cardWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 2;
        tallCardHeight = cardWidth * 4 / 3;
        shortCardHeight = cardWidth / 4* 3;
    }

    /**
     * None of the list mutators here notify the RecyclerView; the caller must call a notify method
     * afterwards for the change to show.
     */
    public void clearData() {
        if (items!=null){
            items.clear();
        }
        if (banners!=null){
            banners.clear();
        }

    }

    /**
     * Items are left as they are, so a placeholder added earlier stays at index 0; with no
     * banners, that row becomes a card type whose null entity binds nothing.
     */
    public void clearBanners() {
        banners.clear();
    }

    public void addItems(List<ResultEntity.ItemsEntity> data) {
        items.addAll (data);
    }



    /**
     * Shifts every card down by one. Without it, while banners are present, the banner row takes
     * the first card's slot and that card is never shown.
     */
    public void addPlaceholder() {
        items.add(0, null);
    }

    public void addBanners(List<ResultEntity.BannerListEntity> data) {
        banners.addAll(data);
    }

    @Override
    public int getItemViewType(int position) {
        // With three banners, position 0 gives 2 and position 1 gives 0; with an empty banner list
        // every position gives 0.
        if (banners != null && banners.size() > 0 && position ==0 ) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType produces only 0 and 2, the two handled cases; any other type would
        // return null.
        RecyclerView.ViewHolder holder = null;
        View cellView = null;
        switch (viewType) {
            case 0: {
                cellView = inflater.inflate(R.layout.fragment_found_card_list, parent, false);
                holder = new CardViewHolder(cellView);
                break;
            }

            case 2: {
                cellView = inflater.inflate(R.layout.fragment_found_banner, parent, false);
                holder = new BannerViewHolder(cellView);
                break;
            }

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Read before the switch for every row, so items must hold position + 1 entries; on the
        // banner row this is the placeholder and goes unused.
        final ResultEntity.ItemsEntity entity = items.get(position);
        switch (getItemViewType(position)) {
            case 0: {
                // A null entity leaves the recycled card showing whatever it was last bound with.
                if (entity != null) {
                    GlideUtils.checkToFreeMemory(context);

                    CardViewHolder cardHolder = (CardViewHolder) holder;
                    if (!entity.getPhoto().isEmpty()) {
                        Glide.with(context).load(entity.getPhoto()).placeholder(R.color.grey_show).into(cardHolder.coverImage);
                    } else {
                        cardHolder.coverImage.setImageResource(R.color.grey_show);
                    }
                    // A value other than 1 or 0 keeps the icon visibility from this holder's
                    // previous bind.
                    if(entity.isPrivate ==1){
                        cardHolder.privateIcon.setVisibility(View.VISIBLE);
                    }else if(entity.isPrivate ==0) {
                        cardHolder.privateIcon.setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams layoutParams = cardHolder.coverImage.getLayoutParams();
                    // A missing or unparsable video size falls back to the short height; the rest
                    // of the bind still runs.
                    try {
                        // Portrait videos get the tall card: width 720 and height 1280 give
                        // tallCardHeight, while equal sides or landscape give shortCardHeight.
                        if (Integer.parseInt(entity.getVideoHeight()) > Integer.parseInt(entity.getVideoWidth())) {
                            layoutParams.height = tallCardHeight;
                        } else {
                            layoutParams.height = shortCardHeight;
                        }
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                        layoutParams.height = shortCardHeight;
                    }
                    cardHolder.coverImage.setMaxWidth(layoutParams.width);
                    cardHolder.coverImage.setMaxHeight(layoutParams.height);

                    if (entity.getAvatar() != null && !entity.getAvatar().isEmpty()) {
                        Glide.with(context).load(entity.getAvatar()).placeholder(R.drawable.avatar_22).into(cardHolder.avatar);
                    } else {
                        cardHolder.avatar.setImageResource(R.drawable.avatar_22);
                    }
                    cardHolder.nickText.setText(entity.getNickName());

                    // The listener is read at bind time, so cards bound before setListener get no
                    // click handler until rebound. The captured position is the adapter position;
                    // with a placeholder, the first card reports 1.
                    if (listener != null) {
                        cardHolder.itemView.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        listener.onCardClick(position);
                                    }
                                }
                        );
                    }
                }
                break;
            }

            case 2: {
                BannerViewHolder bannerHolder = (BannerViewHolder) holder;

                // Dots and pages are rebuilt from scratch on each bind, so their count matches
                // banners.size().
                bannerHolder.pointContainer.removeAllViews();

                bannerViews.clear();

                for (int i = 0; i < banners.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    final ResultEntity.BannerListEntity bannerEntity = banners.get(i);
                    Glide.with(context).load(bannerEntity.photo).placeholder(R.color.grey_show).into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onBannerClick(bannerEntity);
                        }
                    });
                    bannerViews.add(imageView);

                    ImageView point = new ImageView(context);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A 10 dp right margin spaces the dots apart.
                    linearParams.setMargins(0, 0, DisplayUtils.dip2px(context, 10), 0);
                    point.setLayoutParams(linearParams);

                    // The first page starts highlighted, using the same drawable
                    // BannerPageListener gives the current page.
                    if (i == 0) {
                        point.setBackgroundResource(R.drawable.ar_point_eeeeee);
                    } else {
                        point.setBackgroundResource(R.drawable.ar_point_select);
                    }
                    bannerHolder.pointContainer.addView(point);
                }
                bannerAdapter = new ViewListPagerAdapter<>(bannerViews);
                bannerHolder.viewPager.setAdapter(bannerAdapter);
                // The listener repaints this holder's dots as the pager scrolls.
                bannerHolder.viewPager.addOnPageChangeListener(new BannerPageListener(this,bannerHolder));

                break;
            }
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Full-span settings apply only under a StaggeredGridLayoutManager; other layout params
        // are left unchanged.
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            //让Banner充满一行
            if (holder.getItemViewType() == 2) {
                // Only holders for which getItemViewType() returns 2 span every column of the staggered grid;
                // all others are reset, because holders are recycled.
                p.setFullSpan(true);
            } else {
                p.setFullSpan(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The placeholder is counted too, so with banners the row count is the card count plus
        // one.
        return items != null ? items.size() : 0;
    }

    public void setListener(FoundItemListener listener) {
        this.listener = listener;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {

        /**
         * 是否私密
         */
        ImageView privateIcon;
        /**
         * 封面图片
         */
        ImageView coverImage;
        /**
         * 用户头像
         */
        CircleImageView avatar;
        /**
         * 描述
         */
        TextView titleText;
        /**
         * 昵称
         */
        TextView nickText;

        public CardViewHolder(View view) {
            super(view);
            privateIcon = (ImageView) view.findViewById(R.id.iv_is_private);
            coverImage = (ImageView) view.findViewById(R.id.iv_card_main);
            avatar = (CircleImageView) view.findViewById(R.id.iv_card_avatar);
            titleText = (TextView) view.findViewById(R.id.tv_card_title);
            nickText = (TextView) view.findViewById(R.id.tv_card_nick);
        }
    }

    /**
     * Holds the pager for banner pages and the LinearLayout that receives one dot per banner.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {

        ViewPager viewPager;
        LinearLayout pointContainer;

        public BannerViewHolder(View view) {
            super(view);
            viewPager = (ViewPager) view.findViewById(R.id.found_banner_viewpager);
            pointContainer = (LinearLayout) view.findViewById(R.id.found_banner_point);
        }
    }

    /**
     * onCardClick gets the adapter position, which includes the placeholder slot when one was
     * added.
     */
    public interface FoundItemListener {
        void onCardClick(int position);

        void onBannerClick(ResultEntity.BannerListEntity banner);
    }
}
