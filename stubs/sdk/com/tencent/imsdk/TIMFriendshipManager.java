// Stand-in for the Tencent IM SDK (com.tencent.imsdk.TIMFriendshipManager): users' profiles, kept in
// memory for the process; callbacks come on the main thread.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles live only in this process's map, which modifyProfile fills and getUsersProfile reads,
 * so a profile set on another device or in an earlier run is never seen here, unlike the SDK,
 * which keeps profiles on its server.
 */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** The profiles of those users; a user who never set one has an empty profile. */
    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> result = new ArrayList<>();
        synchronized (profiles) {
            for (String id : identifiers) {
                TIMUserProfile p = profiles.get(id);
                result.add(p != null ? p : new TIMUserProfile(id));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    /** Changes the logged-in user's profile: the fields the param sets. */
    public void modifyProfile(ModifyUserProfileParam param, final TIMCallBack callback) {
        final String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(6014, "not logged in");
                }
            });
            return;
        }
        synchronized (profiles) {
            TIMUserProfile p = profiles.get(user);
            if (p == null) {
                p = new TIMUserProfile(user);
                profiles.put(user, p);
            }
            if (param.nickname != null) p.nickName = param.nickname;
            if (param.faceUrl != null) p.faceUrl = param.faceUrl;
            if (param.selfSignature != null) p.selfSignature = param.selfSignature;
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static class ModifyUserProfileParam {
        String nickname;
        String faceUrl;
        String selfSignature;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setSelfSignature(String selfSignature) {
            this.selfSignature = selfSignature;
        }
    }
}
