/*
 * Turns a list of ImMessage entries into chat row views for a list widget. Each new row is
 * inflated from one layout, and its widgets are cached in a ViewHolder stored as the view's tag.
 * The adapter does not fill in message content itself: each ImMessage binds itself through
 * showMessage, which gets the holder and a context. Avatar clicks go to an optional
 * ChatItemListener along with the position the row currently shows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;
import cn.garretix.sightplus.general.utils.GlideUtils;

import com.miya.app.R;

import java.util.List;

public class ChatAdapter extends ArrayAdapter<ImMessage> {

    private final String adapterTag = "ChatAdapter";
    private final Context context;             // 上下文
    private int layoutResId;             // 条目布局id
    /**
     * currentView and holder are shared fields that each getView call overwrites, so they only
     * describe the row being bound at that moment.
     */
    private View currentView;//记录最后一个View
    private ViewHolder holder;


    private final String leftAvatarUrl;
    private final String rightAvatarUrl;

    /**
     * Both avatar URLs are fixed for the adapter's lifetime, so every row shows the same left and
     * right avatar images.
     */
    public ChatAdapter(Context context, int layoutResId, List<ImMessage> data, String leftAvatarUrl, String rightAvatarUrl) {
        super(context, layoutResId, data);
        this.context = context;
        this.layoutResId = layoutResId;
        this.leftAvatarUrl = leftAvatarUrl;
        this.rightAvatarUrl = rightAvatarUrl;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view keeps the holder, listeners and avatars set when it was first inflated.
        // Only the message content and the position are bound again.
        if (convertView != null) { // 有convertView直接使用
            this.currentView = convertView;
            holder = (ViewHolder) currentView.getTag(); // 通过ViewHolder获取实例对象
        } else { // 没有重新加载
            // The layout is inflated with a null parent, so the list does not apply layout params
            // from the item layout's root.
            currentView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new ViewHolder(); // 新建ViewHolder类，用于缓存控件
            holder.leftMessage = (RelativeLayout) currentView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) currentView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            holder.sendingProgress = (ProgressBar) currentView.findViewById(R.id.sending);
            holder.sendErrorIcon = (ImageView) currentView.findViewById(R.id.sendError);
            holder.senderName = (TextView) currentView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);

            holder.leftAvatar = (CircleImageView) currentView.findViewById(R.id.leftAvatar);
            holder.rightAvatar = (CircleImageView) currentView.findViewById(R.id.rightAvatar);

            // The listeners read the position stored in the holder, which is updated on every bind.
            final ViewHolder boundHolder = holder;
            // The holder field is replaced on every call, so the final local copy ties each
            // listener to the holder of its own row.
            holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftAvatarClick(boundHolder.position);
                    }
                }
            });

            holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightAvatarClick(boundHolder.position);
                    }
                }
            });

            // Avatars are loaded only when a row is inflated, with head_other as the placeholder
            // drawable. Recycled rows keep them, which works because the URLs never change.
            GlideUtils.setCircleTargetImage(context, leftAvatarUrl, holder.leftAvatar, R.drawable.head_other);
            GlideUtils.setCircleTargetImage(context, rightAvatarUrl, holder.rightAvatar, R.drawable.head_other);

            // The tag must be set before the view is returned, because a later call that recycles
            // this view reads the holder back from it.
            currentView.setTag(holder); // 调用setTag()存储数据
        }
        // The position is written on every bind, including for recycled rows, so an avatar click
        // reports the row shown now and not the one first inflated.
        holder.position = position;
        // When the position is out of range, nothing is bound and the view is returned with
        // whatever content it last held.
        if (position < this.getCount()) {
            ImMessage item = getItem(position);
            item.showMessage(holder, getContext());
        }

        return currentView;
    }

    /**
     * The widgets are public so that ImMessage.showMessage can set their text and visibility
     * directly.
     */
    public class ViewHolder {

        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public TextView rightDesc;
        public ProgressBar sendingProgress;
        public ImageView sendErrorIcon;
        public TextView senderName;
        public TextView systemMessage;
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
        public int position;
    }

    /**
     * Stays null until setChatListener is called; avatar clicks are ignored while it is null.
     */
    private ChatItemListener listener;

    public void setChatListener(ChatItemListener listener) {
        this.listener = listener;
    }


    public interface ChatItemListener {
        void onLeftAvatarClick(int position);

        void onRightAvatarClick(int position);
    }
}
