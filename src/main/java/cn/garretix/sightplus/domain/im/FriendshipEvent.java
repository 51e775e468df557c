package cn.garretix.sightplus.domain.im;

import java.util.Observable;

/**
 * Friendship changes from the IM SDK, handed to observers (FriendshipManager) as a Notification.
 */
public class FriendshipEvent extends Observable {

    public enum NotifyType {
        REFRESH,
        ADD,
        DEL,
        ADD_REQ,
        PROFILE_UPDATE,
        GROUP_UPDATE
    }

    public static class Notification {
        public NotifyType type;
    }

    /**
     * The only instance; observers register on it through getInstance().
     */
    private static FriendshipEvent instance = new FriendshipEvent();

    public static FriendshipEvent getInstance() {
        return instance;
    }
}
