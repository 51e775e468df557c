/*
 * Turns a list of activity items into RecyclerView cards, each with a cover image and an avatar
 * loaded by Glide plus a title. Card sizes are worked out once in the constructor from the screen
 * width: two columns with 30dp taken off, and a cover height picked per item from its video's
 * width and height. Items pile up through addItems until clearItems empties the list, and neither
 * calls a notify method, so the caller must notify the adapter. Taps reach the listener with the
 * card's position and the item's video URL.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.showactive.ActiveResponse;
import de.hdodenhof.circleimageview.CircleImageView;

import com.miya.app.R;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

public class ActiveCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private String tag = this.getClass().getSimpleName();
    private LayoutInflater inflater;
    private Context context;
    /**
     * Assigned only in the constructor and kept for the adapter's life; addItems and clearItems
     * change it in place.
     */
    private List<ActiveResponse.ResultEntity.ItemsEntity> items;

    private int portraitHeight,landscapeHeight;
    private int itemWidth;
    private OnItemClickListener itemClickListener;

    public ActiveCardAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
        int width = DisplayUtils.getScreenWidth(context);
        // Example: on a 1080px screen where 30dp comes to 90px, itemWidth = (1080 - 90) / 2 = 495.
        itemWidth = (width - DisplayUtils.dp2px(context, 30))/2;
        portraitHeight = itemWidth*4/3;
        // Dividing before multiplying truncates early: 495 / 4 * 3 gives 369, where 495 * 3 / 4
        // would give 371; the portrait height is 495 * 4 / 3 = 660.
        landscapeHeight = (itemWidth/4)*3;
    }

    public void clearItems(){
        if(items != null){
            items.clear();
        }
    }

    /**
     * Appends after any existing items; ArrayList.addAll throws NullPointerException on a null
     * list.
     */
    public void addItems(List<ActiveResponse.ResultEntity.ItemsEntity> items){
        this.items.addAll(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_found_card_list, parent, false);
        return new CardViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActiveResponse.ResultEntity.ItemsEntity item = items.get(position);
        // A null entry is skipped, leaving the holder's views as they were.
        if(item == null)
            return;
        // The cast holds because onCreateViewHolder only creates CardViewHolder.
        CardViewHolder viewHolder = (CardViewHolder) holder;
        // getPhoto() and getAvatar() must not be null, since isEmpty() is called on them. When a
        // value is empty the placeholder image is shown.
        if(!item.getPhoto().isEmpty()) {
            Glide.with(context)
                    .load(item.getPhoto())
                    .placeholder(R.color.grey_show)
                    .into(viewHolder.coverView);
        } else {
            viewHolder.coverView.setImageResource(R.color.grey_show);
        }

        ViewGroup.LayoutParams params = viewHolder.coverView.getLayoutParams();
        // Equal sizes count as landscape, and so does a missing or non-numeric size.
        try {
            // Example: height "1920" and width "1080" give portraitHeight; "720" and "1280" give
            // landscapeHeight.
            if(Integer.parseInt(item.getVideoHeight()) > Integer.parseInt(item.getVideoWidth())){
                params.height = portraitHeight;
            }else {
                params.height = landscapeHeight;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            params.height = landscapeHeight;
        }
        if(!item.getAvatar().isEmpty()){
            Glide.with(context)
                    .load(item.getAvatar())
                    .placeholder(R.drawable.avatar_22)
                    .into(viewHolder.avatarView);
        } else {
            viewHolder.avatarView.setImageResource(R.drawable.avatar_22);
        }
        viewHolder.titleView.setText(item.getTitle());
        // The listener is read at bind time, so one set later applies only to cards bound after
        // it.
        if(itemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the card was bound, not a fresh adapter
                    // position.
                    itemClickListener.onItemClick(position,item.getVideo());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items != null?items.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        ImageView coverView;
        CircleImageView avatarView;
        TextView titleView;

        public CardViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView)itemView.findViewById(R.id.iv_card_main);
            avatarView = (CircleImageView) itemView.findViewById(R.id.iv_card_avatar);
            titleView = (TextView) itemView.findViewById(R.id.tv_card_title);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position,String videoUrl);
    }
}
