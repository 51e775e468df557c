/*
 * Wraps one friend's TIMUserProfile and exposes its identifier, which the friend lookups compare
 * against.
 */
package unnamed;

import com.tencent.imsdk.TIMUserProfile;

public class FriendItem {

    private TIMUserProfile profile;

    public FriendItem(TIMUserProfile profile) {
        this.profile = profile;
    }

    public String getUserId() {
        return profile.getIdentifier();
    }
}
