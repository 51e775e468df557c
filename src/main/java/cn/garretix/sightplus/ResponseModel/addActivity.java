package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The activity (show) the server created for a publish: its id and how to share it.
 */
public class addActivity extends BaseModel {

    private String id;
    private String shareUrl;
    private ArInfo.Share share;

    public String getId() {
        return id;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public ArInfo.Share getShare() {
        return share;
    }
}
