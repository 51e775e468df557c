/*
 * Backs a two-column staggered feed with three row kinds: plain cards, activity cards and one
 * full-width banner carousel. Callers fill items and banners with addItems and addBanners, insert
 * a null placeholder at position 0 when a banner row is wanted, and call clearData before
 * reloading; none of these notify the RecyclerView. getItemViewType picks each position's kind
 * from the item's type and whether banners exist. onBindViewHolder fills images, heights and click
 * handlers, and onViewAttachedToWindow makes only the banner span both columns. Card heights come
 * from ratios computed once from the screen width, and taps go out through OnCardActionListener.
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

import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.NetWorkUtils;
import de.hdodenhof.circleimageview.CircleImageView;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * Feed adapter for a staggered grid: plain cards, activity cards and one full-width banner row,
 * all indexed by position in items.
 */
public class ShowCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String tag = getClass().getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Feed rows in display order; position 0 may be the null banner placeholder.
     */
    private List<ShowListModel.ResultEntity.ItemsEntity> items;
    /**
     * Banner entries, all shown together on the single carousel row at position 0.
     */
    private List<ShowListModel.ResultEntity.BannerListEntity> banners;
    private int itemWidth;
    private int tallHeight;
    private int shortHeight;
    /**
     * Receives card and banner taps; while it is null, card and activity rows get no new click
     * handler.
     */
    private OnCardActionListener listener;

    public ShowCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        banners = new ArrayList<>();
        // Two columns share the screen width minus 30dp of gaps; e.g. 1080px wide at 3x density
        // gives (1080 - 90) / 2 = 495px per card.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30))/2;
        // Portrait cards keep a 179:238 ratio; with itemWidth 495 this is 495 * 238 / 179 = 658
        // (integer division).
        tallHeight = itemWidth * 238/179;
        // Landscape and activity cards use 179:118; with itemWidth 495 this is 326.
        shortHeight = itemWidth * 118/179;
    }

    /**
     * Banners are cleared only when items is non-null, so both lists empty together.
     */
    public void clearData() {
        if (items != null) {
            // Does not notify the RecyclerView; the caller must call notifyDataSetChanged
            // afterwards.
            items.clear();
            if (banners != null) {
                banners.clear();
            }
        }
    }

    public void addItems(List<ShowListModel.ResultEntity.ItemsEntity> items) {
        // Appends without notifying; a null list throws from addAll.
        this.items.addAll(items);
    }

    /**
     * Inserts a null at position 0 so the banner row has a slot; bind skips null entries for card
     * and activity types.
     */
    public void addHeaderPlaceholder() {
        // Call once per load, after clearData; a second call inserts another null row and shifts
        // every card by one.
        items.add(0, null);
    }

    /**
     * Banners are appended, not replaced; call clearData first to avoid repeating pages.
     */
    public void addBanners(List<ShowListModel.ResultEntity.BannerListEntity> banners) {
        this.banners.addAll(banners);
    }

    // View types: 0 = card, 1 = activity, 2 = banner
    @Override
    public int getItemViewType(int position) {
        // An item whose type is "2" is always an activity card, checked before the banner rule.
        // The instanceof test also rejects the null header slot, so position 0 becomes the banner
        // when banners exist.
        if (items != null && items.size() > 0 && items.get(position) instanceof ShowListModel.ResultEntity.ItemsEntity
                && items.get(position).getType() != null && items.get(position).getType().equals("2")) {
            return 1;
        } else if (banners != null && banners.size() > 0 && position == 0) {
            return 2;
        }

        // Everything else, including items whose type is null or any other value, is a plain card.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.fragment_found_banner, parent, false);
                holder = new BannerViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.fragment_found_card_list_active, parent, false);
                holder = new ActiveViewHolder(view);
                break;
            case 0:
                view = inflater.inflate(R.layout.fragment_found_card_list, parent, false);
                holder = new CardViewHolder(view);
                break;
            // Unknown view types return a null holder.
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // May be null for the header slot; each branch checks before use.
        final ShowListModel.ResultEntity.ItemsEntity item = items.get(position);
        // Runs on every bind, so cheap to call while scrolling.
        GlideUtils.checkToFreeMemory(context);

        switch (getItemViewType(position)) {
            case 0:
                if (item != null) {
                    CardViewHolder holder = (CardViewHolder) viewHolder;
                    // A card with no picture URL shows the placeholder, not a recycled card's image.
                    holder.image.setImageResource(R.color.grey_show);
                    // isGifShow is compared with the string "1"; null or any other value uses the
                    // static photo.
                    if (item.isGifShow != null && item.isGifShow.equals("1")) {
                        // Animated images load only on WiFi; on other networks the static photo is
                        // shown instead.
                        if ("WiFi".equals(NetWorkUtils.getCurrentNetworkType())) {
                            // An empty gifPhoto leaves the grey placeholder set above.
                            if (item.gifPhoto != null && item.gifPhoto.length() > 0) {
                                Glide.with(context)
                                        .load(item.gifPhoto)
                                        .placeholder(R.color.grey_show)
                                        .into(holder.image);
                            }
                        } else {
                            // getPhoto() must not return null here, or isEmpty() throws.
                            if (!item.getPhoto().isEmpty()) {
                                Glide.with(context)
                                        .load(item.getPhoto())
                                        .placeholder(R.color.grey_show)
                                        .into(holder.image);
                            }
                        }
                    } else {
                        if (!item.getPhoto().isEmpty()) {
                            Glide.with(context)
                                    .load(item.getPhoto())
                                    .placeholder(R.color.grey_show)
                                    .into(holder.image);
                        }
                    }

                    // The layout params are changed in place, and the view picks up the new height
                    // on its next layout pass.
                    ViewGroup.LayoutParams params = holder.image.getLayoutParams();
                    // A missing or unparsable video size falls back to the short height; the rest
                    // of the bind still runs.
                    try {
                        // Height greater than width picks the tall layout; equal sizes count as
                        // landscape.
                        if (Integer.parseInt(item.getVideoHeight()) > Integer.parseInt(item.getVideoWidth())) {
                            // For example, a 720x1280 video (height 1280 greater than width 720)
                            // gets tallHeight.
                            params.height = tallHeight;
                        } else {
                            params.height = shortHeight;
                        }
                    }catch (NumberFormatException e) {
                        e.printStackTrace();
                        params.height = shortHeight;
                    }
                    // Applies the layout width and the chosen height as the image's maximum
                    // bounds.
                    holder.image.setMaxWidth(params.width);
                    holder.image.setMaxHeight(params.height);

                    if (item.getAvatar() != null && !item.getAvatar().isEmpty()) {
                        Glide.with(context)
                                .load(item.getAvatar())
                                .placeholder(R.drawable.avatar_22)
                                .into(holder.avatar);
                    } else {
                        // A missing avatar resets the recycled view to the default image.
                        holder.avatar.setImageResource(R.drawable.avatar_22);
                    }
                    holder.titleView.setText(item.getTitle());
                    holder.nickName.setText(item.getNickName());
                    // With no listener set, a recycled view keeps its previous click handler.
                    if (listener != null) {
                        // position is captured as a final value, so the handler reports the
                        // position as it was at bind time.
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Card clicks report an empty ieId and type 0.
                                listener.onItemClick(position, item.getId(), "", 0);
                            }
                        });
                    }
                }
                break;
            case 1:
                if (item != null) {
                    ActiveViewHolder holder = (ActiveViewHolder) viewHolder;
                    if (!item.getPhoto().isEmpty()) {
                        Glide.with(context)
                                .load(item.getPhoto())
                                .placeholder(R.color.grey_show)
                                .into(holder.image);
                    } else {
                        // An empty photo resets the recycled image to the grey placeholder.
                        holder.image.setImageResource(R.color.grey_show);
                    }
                    // Activity cards always use the short height, whatever the media size.
                    holder.image.getLayoutParams().height = shortHeight;
                    holder.title.setText("# " + item.getTitle() + " #");
                    if (listener != null) {
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Activity clicks pass the ieId and type 1.
                                listener.onItemClick(position, item.getId(), item.getIeId(), 1);
                            }
                        });
                    }
                }
                break;
            case 2:
                // Binding the banner needs no item; position 0 holds the null placeholder.
                final BannerViewHolder holder = (BannerViewHolder)viewHolder;
                // The banner row is rebuilt from scratch on each bind, so old dots and pages are
                // dropped first.
                holder.pointContainer.removeAllViews();
                // bannerViews is shared across binds; clearing it keeps one page per banner.
                bannerViews.clear();
                // Builds one pager page and one indicator dot per banner in the same order, so dot
                // i matches page i.
                for (int i=0; i<banners.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    final ShowListModel.ResultEntity.BannerListEntity banner = banners.get(i);

                    Glide.with(context)
                            .load(banner.photo)
                            .placeholder(R.color.grey_show)
                            .into(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is not null-checked here, so banner clicks require
                            // setListener to have been called.
                            listener.onBannerClick(banner);
                        }
                    });
                    bannerViews.add(imageView);

                    ImageView indicator = new ImageView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // A right margin spaces the dots 10dp apart.
                    params.setMargins(0, 0, DisplayUtils.dip2px(context, 10), 0);
                    indicator.setLayoutParams(params);
                    // Dot 0 starts with the eeeeee drawable, marking the first page as current.
                    if (i==0) {
                        indicator.setBackgroundResource(R.drawable.ar_point_eeeeee);
                    }else {
                        indicator.setBackgroundResource(R.drawable.ar_point_select);
                    }
                    holder.pointContainer.addView(indicator);
                }
                // A fresh pager adapter is built over the rebuilt view list on every bind.
                bannerPagerAdapter = new ViewListPagerAdapter<>(bannerViews);
                holder.viewPager.setAdapter(bannerPagerAdapter);
                // Each bind adds another page-change listener to the same pager; all of them
                // recolour the dots.
                holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                        // Uses the leftmost visible page index during a scroll, so the dot
                        // switches once the next page passes fully into view.
                        for (int i=0; i<holder.pointContainer.getChildCount(); i++) {
                            View v = holder.pointContainer.getChildAt(i);
                            // For example, with 3 banners, arg0 stays 0 while dragging from page 0
                            // towards page 1, so dot 0 keeps the eeeeee drawable.
                            if (i == arg0) {
                                v.setBackgroundResource(R.drawable.ar_point_eeeeee);
                            }else {
                                v.setBackgroundResource(R.drawable.ar_point_select);
                            }
                        }
                    }

                    @Override
                    public void onPageSelected(int arg0) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Only the banner spans both grid columns; every other type is reset because the holder
        // may be recycled from a banner.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (holder.getItemViewType() == 2) {
                sglp.setFullSpan(true);
            }else {
                sglp.setFullSpan(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header placeholder, so the banner row occupies position 0 in this count.
        return items != null ? items.size() : 0;
    }

    /**
     * Rebuilt on each banner bind and kept as a field so the pager's views outlive the bind call.
     */
    ViewListPagerAdapter<ImageView> bannerPagerAdapter;
    /**
     * Reused across binds and cleared at the start of each banner bind.
     */
    List<ImageView> bannerViews = new ArrayList<>();

    /**
     * Views for a plain card, looked up once when the row is inflated.
     */
    class CardViewHolder extends RecyclerView.ViewHolder{
        TextView nickName;
        TextView titleView;
        ImageView image;
        CircleImageView avatar;

        public CardViewHolder(View itemView) {
            super(itemView);
            image = (ImageView)itemView.findViewById(R.id.iv_card_main);
            avatar = (CircleImageView)itemView.findViewById(R.id.iv_card_avatar);
            titleView = (TextView)itemView.findViewById(R.id.tv_card_title);
            nickName = (TextView)itemView.findViewById(R.id.tv_card_nick);
        }
    }

    /**
     * Views for an activity card: a cover image and a title.
     */
    class ActiveViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;

        public ActiveViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_card_main_active);
            title = (TextView) itemView.findViewById(R.id.tv_card_title_active);
        }
    }

    /**
     * Views for the banner row: the carousel pager and the container for the dots.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        ViewPager viewPager;
        LinearLayout pointContainer;

        public BannerViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager)itemView.findViewById(R.id.found_banner_viewpager);
            pointContainer = (LinearLayout) itemView.findViewById(R.id.found_banner_point);
        }
    }

    /**
     * Affects only rows bound after this call; rows already on screen keep their earlier handlers
     * until they are bound again.
     */
    public void setListener(OnCardActionListener listener) {
        this.listener = listener;
    }


    /**
     * Callbacks for card, activity and banner taps; type is 0 for cards and 1 for activity cards.
     */
    public interface OnCardActionListener {
        /**
         * featuredId is the item's id; ieId is empty for plain cards.
         */
        void onItemClick(int pos, String featuredId, String ieId, int type);
        void onBannerClick(ShowListModel.ResultEntity.BannerListEntity entity);
    }
}
