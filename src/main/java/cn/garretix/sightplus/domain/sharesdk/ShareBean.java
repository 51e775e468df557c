/*
 * Holds what a share needs: target platform, URL, video or photo path, and text.
 */
package cn.garretix.sightplus.domain.sharesdk;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ShareBean extends BaseModel{
    public String platform;
    public String shareUrl;
    public String videoPath;
    public String photoPath;
    public String text;
}
