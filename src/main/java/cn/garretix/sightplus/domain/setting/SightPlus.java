/*
 * Holds a photo, a description and a link as strings.
 */
package cn.garretix.sightplus.domain.setting;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class SightPlus extends BaseModel {
    public String photo;
    public String desc;
    public String link;
}
