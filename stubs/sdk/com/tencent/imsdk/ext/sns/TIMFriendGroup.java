// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns.TIMFriendGroup): a named group of friends.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendGroup {
    private final String groupName;
    final List<TIMUserProfile> profiles = new ArrayList<>();

    TIMFriendGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMUserProfile> getProfiles() {
        return new ArrayList<>(profiles);
    }
}
