/*
 * Holds a user's id, nickname, signature, avatar and follow state. The five-argument constructor
 * sets all of them; note that nickName comes before signature in its argument order. The empty
 * constructor leaves the strings null and followed false.
 */
package cn.garretix.sightplus.domain.personal;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class Extra extends BaseModel {
    public String userId;
    public String signature;
    public String nickName;
    public String avatar;
    public boolean followed;

    public Extra(String userId, String nickName, String signature, String avatar, boolean followed) {
        this.userId = userId;
        this.signature = signature;
        this.nickName = nickName;
        this.avatar = avatar;
        this.followed = followed;
    }

    public Extra() {
    }
}
