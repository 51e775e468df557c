/*
 * Pairs a user's nickname with an avatar string; the constructor sets both, with no no-argument
 * constructor.
 */
package cn.garretix.sightplus.domain.search;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class SearchUser extends BaseModel {
    public String nickName;
    public String avatar;
    public SearchUser(String nickName, String avatar) {
        this.nickName = nickName;
        this.avatar = avatar;
    }
}
