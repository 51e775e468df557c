/*
 * Holds a response: errorCode, errorMessage and a result list of Material entries. Material is a
 * non-static inner class, so each instance belongs to an enclosing MaterialBean.
 */
package cn.garretix.sightplus.domain.material;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class MaterialBean extends BaseModel
{
    public class Material extends BaseModel
    {
        public String ieId;
        public String photoIcon;
        public String title;
        public String id;
        public String code;
        public String isNew;
        public String modelType;
        public String hasModel;
    }

    public String errorCode;
    public String errorMessage;
    public List<Material> result;
}
