package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.message.MessageThumbBean;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

/**
 * Binds like and share notifications to rows of item_thumb; taps on the name and avatar call
 * onUserClick, and taps on the row call onItemClick.
 */
public class ThumbAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final ArrayList<MessageThumbBean.ThumbBean> thumbs;
    private OnThumbClickListener listener;

    public void setListener(OnThumbClickListener listener) {

        this.listener = listener;
    }


    /**
     * Clears the list shared with the owner; the adapter is not notified.
     */
    public void clear() {
        this.thumbs.clear();
    }

    public ThumbAdapter(Context context, ArrayList<MessageThumbBean.ThumbBean> thumbs) {
        this.context = context;
        this.thumbs = thumbs;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        ThumbHolder holder = (ThumbHolder) h;
        final MessageThumbBean.ThumbBean thumb = thumbs.get(position);
        // An addLikeTime that is not a number throws and is not caught.
        holder.timeView.setText(TimeFormatUtil.getInterval(context, Long.parseLong(thumb.addLikeTime)));
        // An empty or null nick name falls back to a localised placeholder.
        holder.nameView.setText(TextUtils.isEmpty(thumb.nickName) ? context.getString(R.string.no_name_user) : thumb.nickName);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onUserClick(thumb, position);
                }
            }
        });
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onUserClick(thumb, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onItemClick(thumb, position);
                }
            }
        });
        GlideUtils.setListImage(context, thumb.bigAvatar, holder.avatarView, R.drawable.avatar_40);
        // status "0" means the photo still exists; anything else, including null, shows the
        // deleted drawable.
        if ("0".equals(thumb.status)) {
            // 该图片未删除
            Glide.with(context).load(thumb.photo).placeholder(R.color.grey_show).into(holder.imageView);
        } else {
            // 该图片删除后的处理
            holder.imageView.setImageResource(R.drawable.message_deleted);
        }
        // target "4" gives the "liked you" text; every other target is treated as a share.
        if ("4".equals(thumb.target)) {
            holder.descView.setText(context.getString(R.string.thumb_you));
        } else {
            holder.descView.setText(context.getString(R.string.share_you));
        }
        // The divider is hidden on the last row only. When an item is appended, the old last row
        // is not rebound unless the whole data set is notified.
        if (position == thumbs.size() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {

        return thumbs == null ? 0 : thumbs.size();
    }


    class ThumbHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView timeView;
        private final TextView descView;
        ImageView avatarView;
        ImageView imageView;
        private final View lineView;


        public ThumbHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.thumb_person_name);
            timeView = (TextView) view.findViewById(R.id.thumb_time);
            descView = (TextView) view.findViewById(R.id.thumb_des);
            avatarView = (ImageView) view.findViewById(R.id.thumb_person_head);
            imageView = (ImageView) view.findViewById(R.id.thumb_image);
            lineView = view.findViewById(R.id.thumb_line);
        }

    }


    public interface OnThumbClickListener {
        void onItemClick(MessageThumbBean.ThumbBean thumbBean, int position);

        void onUserClick(MessageThumbBean.ThumbBean thumbBean, int position);

    }
}
