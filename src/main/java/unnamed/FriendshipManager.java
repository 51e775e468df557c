/*
 * Keeps an in-memory copy of the friend list, grouped by group name, as a lazily created single
 * instance. It rebuilds that copy from the SDK on construction, on friendship notifications of the
 * listed types, and on any other observed event such as those from UserEventCenter. After each
 * rebuild in which the SDK returns a list, it notifies its own observers. isFriend and findFriend
 * search all groups by user id.
 */
package unnamed;

import android.util.Log;

import cn.garretix.sightplus.domain.im.FriendshipEvent;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendGroup;
import com.tencent.imsdk.ext.sns.TIMFriendshipProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendshipManager extends Observable implements Observer {

    private final String tag = "FriendshipInfo";

    private static FriendshipManager instance;

    /**
     * Group names in SDK order, also used as the keys of friendsByGroup; a repeated name appears
     * twice here but keeps only its last friend list in the map.
     */
    private List<String> groupNames = new ArrayList<>();

    private Map<String, List<FriendItem>> friendsByGroup = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FriendshipManager getInstance() {
        if (null == instance) {
            instance = new FriendshipManager();
        }
        return instance;
    }

    private FriendshipManager() {
        FriendshipEvent.getInstance().addObserver(this);
        UserEventCenter.getInstance().addObserver(this);
        refresh();
    }

    @Override
    public void update(Observable o, Object arg) {
        TIMManager.getInstance().getEnv();
        if (o instanceof FriendshipEvent) {
            if (arg instanceof FriendshipEvent.Notification) {
                FriendshipEvent.Notification notify = (FriendshipEvent.Notification) arg;
                Log.d(tag, "get notify type:" + notify.type);
                // Only the listed notification types trigger a rebuild; any other type is ignored.
                switch (notify.type) {
                    case GROUP_UPDATE:
                    case ADD_REQ:
                    case PROFILE_UPDATE:
                    case ADD:
                    case DEL:
                    case REFRESH:
                        refresh();
                        break;
                    default:
                }
            }
        } else {
            // Any observable other than FriendshipEvent, such as UserEventCenter, triggers a
            // rebuild without looking at arg.
            refresh();
        }
    }

    private void refresh() {
        // Clearing first means that a null list from the SDK leaves both collections empty, and
        // observers are not notified.
        groupNames.clear();
        friendsByGroup.clear();
        List<TIMFriendGroup> list = TIMFriendshipProxy.getInstance().getFriendsByGroups(null);
        if (null != list) {
            for (TIMFriendGroup item : list) {
                groupNames.add(item.getGroupName());
                List<FriendItem> friends = new ArrayList<>();
                for (TIMUserProfile profile : item.getProfiles()) {
                    friends.add(new FriendItem(profile));
                }
                friendsByGroup.put(item.getGroupName(), friends);
            }
            // setChanged is required, or notifyObservers sends nothing.
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Stops at the first match; userId must be non-null, since equals is called on it.
     */
    public boolean isFriend(String userId) {
        boolean found = false;
        for (String key : friendsByGroup.keySet()) {
            List<FriendItem> friends = friendsByGroup.get(key);
            for (FriendItem f : friends) {
                if (userId.equals(f.getUserId())) {
                    found = true;
                    break;
                }
            }
            if (found) {
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first FriendItem with that id in HashMap iteration order, or null; for a friend
     * listed in two groups, which copy is returned depends on that order.
     */
    public FriendItem findFriend(String userId) {
        FriendItem found = null;
        for (String key : friendsByGroup.keySet()) {
            List<FriendItem> friends = friendsByGroup.get(key);
            for (FriendItem f : friends) {
                if (userId.equals(f.getUserId())) {
                    found = f;
                    break;
                }
            }
            if (null != found) {
                break;
            }
        }
        return found;
    }
}
