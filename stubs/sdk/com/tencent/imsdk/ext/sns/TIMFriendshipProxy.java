// Stand-in for the Tencent IM SDK (com.tencent.imsdk.ext.sns.TIMFriendshipProxy): the friend groups,
// kept in memory for the process.
package com.tencent.imsdk.ext.sns;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipProxy {
    private static final TIMFriendshipProxy instance = new TIMFriendshipProxy();

    private final List<TIMFriendGroup> groups = new ArrayList<>();

    public static TIMFriendshipProxy getInstance() {
        return instance;
    }

    /** The groups with those names; null: every group. */
    public List<TIMFriendGroup> getFriendsByGroups(List<String> groupNames) {
        List<TIMFriendGroup> result = new ArrayList<>();
        synchronized (groups) {
            for (TIMFriendGroup g : groups) {
                if (groupNames == null || groupNames.contains(g.getGroupName())) {
                    result.add(g);
                }
            }
        }
        return result;
    }
}
