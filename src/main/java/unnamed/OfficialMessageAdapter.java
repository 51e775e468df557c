/*
 * Lists official notices in a RecyclerView, optionally topped by two header rows. Once
 * setHeaderView supplies a view, position 0 is that view and position 1 a placeholder inflated
 * from official_header. Every later position maps to messages index position - 2; without a
 * header, positions map straight to the list. getItemViewType, toMessageIndex, onCreateViewHolder
 * and getItemCount all apply this offset, so they must change together. Taps on a notice or its
 * join area reach the OnNoticeClickListener, if set, with the message.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.domain.message.OfficialMessageBean;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.ArrayList;

/**
 * 官方消息列表适配器
 */
public class OfficialMessageAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The caller's list itself, not a copy; item count and binding read it directly.
     */
    private final ArrayList<OfficialMessageBean.MessageBean> messages;
    private OnNoticeClickListener clickListener;
    private View headerView;

    public void setOnItemClickListener(OnNoticeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Empties the shared list without notifying the RecyclerView, so the caller must notify
     * afterwards.
     */
    public void clearMessages() {
        messages.clear();
    }

    public OfficialMessageAdapter(Context context, ArrayList<OfficialMessageBean.MessageBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header brings two rows, the custom header and the placeholder below it, at
        // positions 0 and 1.
        notifyItemRangeInserted(0, 2);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the custom header, 2 the placeholder header and 1 a notice; header types occur
        // only while a header view is set.
        int type = 1;//默认为1
        if (headerView != null) {
            if (position == 0) {
                type = 0;//头类型
            } else if (position == 1) {
                type = 2;//占位头
            }
        }
        return type;
    }

    /**
     * Converts a holder's adapter position to a messages index. With a header, position 4 gives
     * index 2; without one the index equals the position.
     */
    public int toMessageIndex(RecyclerView.ViewHolder holder) {
        int index = holder.getAdapterPosition();
        if (headerView != null) {
            index -= 2;//除去两个头
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType 2 needs no header check, because getItemViewType returns it only when a header
        // exists.
        if (headerView != null && viewType == 0) {//表示头
            holder = new CustomHeaderHolder(headerView);
        } else if (viewType == 2) {//表示占位头
            View headerView = LayoutInflater.from(context).inflate(R.layout.official_header, parent, false);
            holder = new OfficialHeaderHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_official_notice, parent, false);
            holder = new NoticeHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have no data to bind.
        if (getItemViewType(position) == 0 || getItemViewType(position) == 2) {//判断是否头

        } else {
            int newPosition = toMessageIndex(holder);
            final OfficialMessageBean.MessageBean message = messages.get(newPosition);
            NoticeHolder notice = (NoticeHolder) holder;
            // msgTime is parsed as a long and shown as the interval TimeFormatUtil builds from it.
            notice.timeView.setText(TimeFormatUtil.getInterval(context, Long.parseLong(message.msgTime)));
            // Each \r\n pair becomes a <br /> tag before Html.fromHtml, which would otherwise
            // treat it as plain whitespace.
            notice.contentView.setText(Html.fromHtml(message.msgContent.replaceAll("\r\n", "<br />")));
            notice.titleView.setText(context.getString(R.string.offical_notice));
            // msgType "0" hides the join area with INVISIBLE, which keeps its space in the layout;
            // other types show it.
            if ("0".equals(message.msgType)) {
                notice.joinLayout.setVisibility(View.INVISIBLE);
            } else {
                notice.joinLayout.setVisibility(View.VISIBLE);
            }
            // The badge is GONE for read messages, so it takes no space.
            if (message.unread == 1) {//区分新消息
                notice.newBadge.setVisibility(View.VISIBLE);
            } else {
                notice.newBadge.setVisibility(View.GONE);
            }
            // Listeners are reattached on every bind so they capture this row's message. The null
            // check runs at tap time, so a listener set later still takes effect.
            notice.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, message);
                    }
                }
            });
            notice.joinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onJoinClick(v, message);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Two extra rows while a header is set, e.g. 5 messages give 7 items.
        return headerView == null ? messages.size() : messages.size() + 2;
    }

    /**
     * Holds the notice row's views, looked up once when the holder is created.
     */
    class NoticeHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        RelativeLayout joinLayout;
        private final TextView titleView;
        private final TextView newBadge;

        public NoticeHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.message_notice_time);
            contentView = (TextView) itemView.findViewById(R.id.message_notice_content);
            joinLayout = (RelativeLayout) itemView.findViewById(R.id.message_notice_join);
            titleView = (TextView) itemView.findViewById(R.id.official_notice_title);
            newBadge = (TextView) itemView.findViewById(R.id.notice_is_new);
        }
    }

    class OfficialHeaderHolder extends RecyclerView.ViewHolder {
        public OfficialHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class CustomHeaderHolder extends RecyclerView.ViewHolder {

        public CustomHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onItemClick is for a tap on the whole notice row, onJoinClick for its join area; both
     * receive the bound message.
     */
    public interface OnNoticeClickListener {
        void onItemClick(View view, OfficialMessageBean.MessageBean bean);

        void onJoinClick(View view, OfficialMessageBean.MessageBean bean);
    }
}
