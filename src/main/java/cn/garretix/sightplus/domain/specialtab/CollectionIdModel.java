/*
 * Holds an error code and a list of entries that each carry just a target id string.
 */
package cn.garretix.sightplus.domain.specialtab;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class CollectionIdModel extends BaseModel{

    public String errorCode;
    public List<CollectionEntity> result;

    public static class CollectionEntity extends BaseModel {
        public String targetId;
    }
}
