/*
 * Response holding an error code and a list of target IDs, one entry per result.
 */
package cn.garretix.sightplus.domain.play;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;

public class LikeListResponse extends BaseModel {
    public String errorCode;
    public ArrayList<LikeId> result;
    public class LikeId extends BaseModel{
        public String targetId;
    }
}
