/*
 * Carries a frame image path and a time between screens.
 */
package cn.garretix.sightplus.domain.extract;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class VideoEditInfo extends BaseModel {

    public String path;

    public long time;
}
