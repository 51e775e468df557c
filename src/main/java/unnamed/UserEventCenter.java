package unnamed;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMRefreshListener;

import java.util.List;
import java.util.Observable;

/**
 * Tells its observers (FriendshipManager) each time the IM SDK has loaded the logged-in user's data,
 * as after a login, so that caches of that user's IM data are rebuilt.
 */
public class UserEventCenter extends Observable implements TIMRefreshListener {

    /**
     * Created when the class loads, which registers it as the IM SDK's refresh listener; only one
     * exists.
     */
    private static final UserEventCenter instance = new UserEventCenter();

    private UserEventCenter() {
        TIMManager.getInstance().setRefreshListener(this);
    }

    public static UserEventCenter getInstance() {
        return instance;
    }

    @Override
    public void onRefresh() {
        // Without setChanged, notifyObservers sends nothing.
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        // Conversation refreshes notify the same way, so observers cannot tell the two apart.
        setChanged();
        notifyObservers();
    }
}
