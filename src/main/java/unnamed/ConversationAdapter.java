/*
 * Shows one RecyclerView row for each ConversationItem in the list passed in. The adapter keeps
 * that list itself rather than a copy, so callers change the list and then call refresh. Each row
 * shows a display name, an avatar, a last-message preview, a formatted time and an unread badge.
 * Taps and long presses are forwarded, with the item and its position, to an optional listener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter {

    private final Context context;

    /**
     * The caller's list is held as is, and clicks read it again by position, so any change to it
     * must be followed by refresh.
     */
    private final List<ConversationItem> conversations;

    /**
     * Public and settable at any time; while it is null, clicks and long presses do nothing.
     */
    public ConversationClickListener listener;

    public void setListener(ConversationClickListener listener) {
        this.listener = listener;
    }

    public ConversationAdapter(Context context, List<ConversationItem> conversations) {
        this.context = context;
        this.conversations = conversations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder0, final int position) {
        // Every holder comes from onCreateViewHolder, which only builds ConversationViewHolder, so
        // this cast matches.
        ConversationViewHolder holder = (ConversationViewHolder) holder0;
        holder.bind(position, conversations.get(position));
        // New listeners are attached on each bind, replacing those from the holder's earlier
        // position, so the captured position matches the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, conversations.get(position), position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, conversations.get(position), position);
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    /** Redraws the rows after the shared list changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return conversations == null ? 0 : conversations.size();
    }

    public interface ConversationClickListener {
        void onItemClick(View view, ConversationItem item, int position);

        void onItemLongClick(View view, ConversationItem item, int position);
    }

    /**
     * An inner (non-static) class, so bind can reach the adapter's context.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CircleImageView avatarView;

        public TextView lastMessageView;

        public TextView timeView;

        public TextView unreadView;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.avatar);
            lastMessageView = (TextView) itemView.findViewById(R.id.last_message);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            unreadView = (TextView) itemView.findViewById(R.id.unread_num);
        }

        public void bind(int position, ConversationItem item) {
            // Name precedence: the remark if it is non-empty, else the nickname if it is
            // non-empty, else the peer id.
            nameView.setText(TextUtils.isEmpty(item.remark) ? TextUtils.isEmpty(item.nickname) ? item.peer : item.nickname : item.remark);
            GlideUtils.setCircleTargetImage(context, item.avatarUrl, avatarView, R.drawable.head_other);
            lastMessageView.setText(item.getLastMessage());
            long timestamp = item.getTimestamp2();
            timeView.setText(TimeFormatUtil.formatImTime(context, timestamp));
            long unread = item.getUnreadCount();
            // Zero or negative counts hide the badge; INVISIBLE rather than GONE keeps its space,
            // so the row layout does not shift.
            if (unread <= 0) {
                unreadView.setVisibility(View.INVISIBLE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
                String text = String.valueOf(unread);
                // The displayed count is capped: 7 shows "7", while 150 shows "99+".
                if (unread > 99) {
                    text = "99+";
                }
                unreadView.setText(text);
            }
        }
    }
}
