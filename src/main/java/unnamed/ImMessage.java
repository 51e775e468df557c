package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.garretix.sightplus.general.utils.TimeFormatUtil;

import com.miya.app.R;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

/**
 * One IM message as the chat list shows it: the SDK message, whether a time line goes above it and
 * a note under it (a send error). Each kind draws its own bubble in showMessage.
 */
public abstract class ImMessage {

    protected TIMMessage message;
    private boolean hasTime;
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /** The time line shows when this message is the first or more than 5 minutes after previous. */
    public void setHasTime(TIMMessage previous) {
        // Timestamps are in seconds, so 300 is five minutes: 1000 then 1301 are 301 apart and get
        // a time line, exactly 300 apart does not.
        hasTime = previous == null || message.timestamp() - previous.timestamp() > 300;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    /** Deletes the message from the local store. */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    public abstract void save();

    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /** The text the conversation list shows for it. */
    public abstract String getSummary();

    /**
     * Shows the time line, the note and the side (own messages right, the peer's left) and returns
     * that side's empty bubble; a revoked message shows only a line saying so, and then null.
     */
    protected RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Both bubbles are emptied first because a reused row may still hold the previous
        // message's views.
        viewHolder.leftMessage.removeAllViews();
        viewHolder.rightMessage.removeAllViews();
        // A revoked message returns before the panels, note and status views are set.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.systemMessage.setVisibility(View.VISIBLE);
            viewHolder.systemMessage.setText(context.getString(R.string.chat_revoked));
            // Callers must check for null before adding content to the bubble.
            return null;
        }
        // The same systemMessage view carries the time line, so it is reset here after a revoked
        // message used it.
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(TimeFormatUtil.formatImTime(context, message.timestamp()));
        // The note shows only for a non-empty desc, and only on the right side.
        viewHolder.rightDesc.setVisibility(desc == null || desc.isEmpty() ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
        viewHolder.senderName.setVisibility(View.GONE);
        boolean self = message.isSelf();
        viewHolder.leftPanel.setVisibility(self ? View.GONE : View.VISIBLE);
        viewHolder.rightPanel.setVisibility(self ? View.VISIBLE : View.GONE);
        TIMMessageStatus status = message.status();
        // The spinner and the error icon are set from the status on every bind, since rows are
        // reused.
        viewHolder.sendingProgress.setVisibility(status == TIMMessageStatus.Sending ? View.VISIBLE : View.GONE);
        viewHolder.sendErrorIcon.setVisibility(status == TIMMessageStatus.SendFail ? View.VISIBLE : View.GONE);
        return self ? viewHolder.rightMessage : viewHolder.leftMessage;
    }
}
