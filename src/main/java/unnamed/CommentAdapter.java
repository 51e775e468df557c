package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.domain.message.MessageCommentBean;
import cn.garretix.sightplus.general.utils.GlideUtils;
import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

/**
 * Binds comment notifications to rows of item_comment; each row forwards taps on the row, the
 * reply area, the avatar and the name to an optional listener.
 */
public class CommentAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Held by reference, so clear() and any change made by the owner show up here; the owner must
     * call notify afterwards.
     */
    private final ArrayList<MessageCommentBean.CommentBean> comments;
    private OnCommentClickListener listener;

    /**
     * May be null or swapped at any time; each click handler reads the current value when tapped.
     */
    public void setListener(OnCommentClickListener listener) {

        this.listener = listener;
    }

    /**
     * Empties the shared list itself, not a copy; callers must notify the adapter before the next
     * layout.
     */
    public void clear() {
        this.comments.clear();
    }

    public CommentAdapter(Context context, ArrayList<MessageCommentBean.CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CommentHolder commentHolder = (CommentHolder) holder;
        final MessageCommentBean.CommentBean comment = comments.get(position);
        // addCommentTime must be a numeric string; a null or non-numeric value throws
        // NumberFormatException and nothing catches it here.
        commentHolder.timeView.setText(TimeFormatUtil.getInterval(context, Long.parseLong(comment.addCommentTime)));
        commentHolder.nameView.setText(comment.nickName);
        // Switching on a String throws NullPointerException when target is null. Targets other
        // than "2" and "4" leave the image view as a recycled holder left it.
        switch (comment.target) {
            case "2":
                // For target "2", isShow "0" hides the image; the other branches restore
                // visibility, so rows for other targets never hide it.
                if ("0".equals(comment.isShow)) {
                    // 该图片已删除
                    commentHolder.imageView.setVisibility(View.GONE);
                } else {
                    // 该图片未删除
                    commentHolder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context).load(comment.photo).placeholder(R.color.grey_show).into(commentHolder.imageView);
                }
                break;
            case "4":
                // For target "4", actStatus "0" loads the photo; any other value, including null,
                // shows the deleted placeholder.
                commentHolder.imageView.setVisibility(View.VISIBLE);
                if ("0".equals(comment.actStatus)) {
                    // 该活动未删除
                    Glide.with(context).load(comment.photo).placeholder(R.color.grey_show).into(commentHolder.imageView);
                } else {
                    // 该活动已删除的处理
                    commentHolder.imageView.setImageResource(R.drawable.message_deleted);
                }
                break;
        }
        // replyId "0" means the comment replies to the activity itself, so the quoted text is
        // hidden; any other value, including null, shows the quote.
        if ("0".equals(comment.replyId)) {
            // 表示是对本活动的回复
            commentHolder.contentView.setVisibility(View.GONE);
        } else {
            // 表示是对其他人留言的回复,如果该留言被删除,显示已删除,否则显示其内容
            if ("0".equals(comment.replyStatus)) {
                // 未删除
                commentHolder.contentView.setText(context.getString(R.string.me) + ": " + comment.replyContent);
            } else {
                // 已删除
                commentHolder.contentView.setText(R.string.comment_has_been_deleted);
            }
            commentHolder.contentView.setVisibility(View.VISIBLE);
        }
        // The user's own comment is always shown, prefixed by a localised label.
        commentHolder.meView.setText(context.getString(R.string.message_comment_me) + ": " + comment.content);
        //处理点击事件
        commentHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // position is the bind-time index captured by the closure; it can go stale if
                    // items are inserted or removed without a rebind.
                    listener.onItemClick(comment, position);
                }
            }
        });
        commentHolder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onReplyClick(comment, position);
                }
            }
        });
        // The avatar and the name both report onUserClick, so either one opens the user.
        commentHolder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onUserClick(comment, position);
                }
            }
        });
        commentHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onUserClick(comment, position);
                }
            }
        });
        //设置用户头像
        GlideUtils.setListImage(context, comment.bigAvatar, commentHolder.avatarView, R.drawable.avatar_40);
    }

    @Override
    public int getItemCount() {

        // The null check here does not cover onBindViewHolder or clear(), which use the list
        // directly.
        return comments == null ? 0 : comments.size();
    }


    /**
     * Looks up its child views once at creation, so binding does no findViewById calls.
     */
    class CommentHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView timeView;
        ImageView avatarView;
        ImageView imageView;
        TextView contentView;
        TextView meView;
        LinearLayout replyView;


        public CommentHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.comment_person_name);
            timeView = (TextView) view.findViewById(R.id.comment_time);
            avatarView = (ImageView) view.findViewById(R.id.comment_person_head);
            imageView = (ImageView) view.findViewById(R.id.comment_image);
            contentView = (TextView) view.findViewById(R.id.comment_content);
            meView = (TextView) view.findViewById(R.id.comment_me);
            replyView = (LinearLayout) view.findViewById(R.id.comment_reply);
        }
    }


    /**
     * Each callback receives the bound bean and its adapter position.
     */
    public interface OnCommentClickListener {
        void onItemClick(MessageCommentBean.CommentBean commentBean, int position);

        void onUserClick(MessageCommentBean.CommentBean commentBean, int position);

        void onReplyClick(MessageCommentBean.CommentBean commentBean, int position);
    }

}
