/*
 * Binds each comment of a list to a row of an Android list view. The adapter keeps the list it was
 * given, so getCount and getView read the caller's list directly and follow any change the caller
 * makes to it. Each bind sets the avatar, name, relative time and text, and attaches new click
 * listeners that report the row's position and comment.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garretix.sightplus.domain.play.AlsoPlayComment;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.List;

/**
 * The comments of one show, for the comment dialog's list: avatar, name, time and text; a reply
 * names the user it answers. Tapping a row or an avatar goes to the ItemClickListener.
 */
public class ShowCommentListAdapter extends BaseAdapter {

    public interface ItemClickListener {
        void onItemClickListener(int position, AlsoPlayComment.ArShowCmts.ItemsEntity itemsEntity);

        void onAvatarClick(int position, AlsoPlayComment.ArShowCmts.ItemsEntity itemsEntity);
    }

    private Context context;
    private List<AlsoPlayComment.ArShowCmts.ItemsEntity> comments;
    private ItemClickListener itemClickListener;

    public ShowCommentListAdapter(Context context, List<AlsoPlayComment.ArShowCmts.ItemsEntity> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes whenever comments are added or removed ahead of
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and every field below is set again, so nothing from
        // the comment it showed before survives.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_show_detail_comment, parent, false);
        }
        // The time below reads commentTime with Long.parseLong, so it must hold a plain number;
        // null or any other text throws while the row binds.
        final AlsoPlayComment.ArShowCmts.ItemsEntity item = comments.get(position);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.show_comment_avatar);
        GlideUtils.setCircleTargetImage(context, item.avatar, avatar, R.drawable.avatar_40);
        ((TextView) convertView.findViewById(R.id.show_comment_nick)).setText(item.nickName);
        ((TextView) convertView.findViewById(R.id.show_comment_time)).setText(TimeFormatUtil.getInterval(context, Long.parseLong(item.commentTime)));
        String content = item.content;
        // Only a non-empty reply target adds the prefix: the show_comment_reply_to format gets the
        // name, and the result goes in front of the comment text.
        if (item.replyToNickName != null && !item.replyToNickName.isEmpty()) {
            content = String.format(context.getString(R.string.show_comment_reply_to), item.replyToNickName) + content;
        }
        ((TextView) convertView.findViewById(R.id.show_comment_content)).setText(content);
        // Listeners are replaced on each bind, so a recycled row reports its current position and
        // comment, not the ones it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClickListener(position, item);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onAvatarClick(position, item);
            }
        });
        return convertView;
    }
}
