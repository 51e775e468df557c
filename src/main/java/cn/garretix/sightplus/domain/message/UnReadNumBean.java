/*
 * Holds the unread-count response shown in the sample below: an errorCode and a result whose four
 * counts arrive as strings, for example "3" for messages. Callers must parse them before doing any
 * arithmetic.
 */
package cn.garretix.sightplus.domain.message;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class UnReadNumBean extends BaseModel {
    /**
     * errorCode : 0
     * result : {"unreadMessageCount":"3","unreadLikeCount":"0","unreadCommentCount":"0","unreadNewFollowCount":"0"}
     */

    public String errorCode;
    public UnREadNum result;

    public class UnREadNum extends BaseModel {
        /**
         * unreadMessageCount : 3
         * unreadLikeCount : 0
         * unreadCommentCount : 0
         * unreadNewFollowCount : 0
         */

        public String unreadMessageCount;
        public String unreadLikeCount;
        public String unreadCommentCount;
        public String unreadNewFollowCount;
    }
}
