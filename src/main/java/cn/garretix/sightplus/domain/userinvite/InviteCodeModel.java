/*
 * Response model for an invite-code request: an error code plus a result holding the user's invite
 * code and role, both as strings.
 */
package cn.garretix.sightplus.domain.userinvite;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class InviteCodeModel extends BaseModel {
    public String errorCode;
    public ResultEntity result;

    public static class ResultEntity extends BaseModel {
        public String inviteCode;
        public String role;
    }
}
