package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * The show just published (add-activity): its id, share URL and share texts.
 */
public class addActivity extends BaseModel {
    private String id;
    private String shareUrl;
    /**
     * The share texts use the same shape as ArInfo.Share.
     */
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
