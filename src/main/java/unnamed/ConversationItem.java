/*
 * Base for one conversation row, identified by peer and conversation type; subclasses supply the
 * unread count, timestamp, last message text and how to open it. equals and hashCode both use only
 * peer and type, so two items for the same chat match in sets and maps. The natural order puts
 * conversations with unread messages first, then newer timestamps first.
 */
package unnamed;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

public abstract class ConversationItem implements Comparable {

    protected TIMConversationType type;

    protected String peer;

    protected String nickname;

    public String remark;

    public String avatarUrl;

    public String title;

    public String getPeer() {
        return peer;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConversationItem that = (ConversationItem) o;
        // peer must be non-null here and in hashCode, or a NullPointerException is thrown.
        if (!this.peer.equals(that.peer)) {
            return false;
        }
        return this.type == that.type;
    }

    @Override
    public int hashCode() {
        return peer.hashCode() * 31 + type.hashCode();
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof ConversationItem)) {
            // Comparing with any other type throws ClassCastException.
            throw new ClassCastException();
        }

        ConversationItem that = (ConversationItem) o;
        long unreadCount = that.getUnreadCount();

        int result;
        long thisUnreadCount = this.getUnreadCount();
        // Example: if this has 0 unread and that has 3, the result is 1, so that sorts first; if
        // both have 0 unread, with that at timestamp 200 and this at 100, diff is 100 and the
        // result is 1, so the newer one comes first.
        long diff = that.getTimestamp2() - this.getTimestamp2();
        if (unreadCount > 0) {
            if (thisUnreadCount <= 0 || diff > 0) {
                result = 1;
            } else if (diff < 0) {
                result = -1;
            } else {
                result = 0;
            }
        } else if (thisUnreadCount > 0) {
            result = -1;
        } else if (diff > 0) {
            result = 1;
        } else if (diff < 0) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }

    public abstract long getUnreadCount();

    public abstract long getTimestamp2();

    public abstract String getLastMessage();

    public abstract void open(Context context);
}
