package cn.garretix.sightplus.model;

/**
 * What the app knows of a photo or video it captured: the file path (name), "jpg" or "mp4"
 * (type), the AR scene's description and id, meta data and the activity type it was made for.
 * Rows of the ar_info table.
 */
public class MimeInfo {
    /**
     * Plain bean with a setter for each field, so a row can be filled field by field. Fields not
     * set stay null.
     */
    private String name;
    /**
     * "jpg" for a photo, "mp4" for a video.
     */
    private String type;
    private String desc;
    private String ieId;
    private String meta;
    private String activityType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIeId() {
        return ieId;
    }

    public void setIeId(String ieId) {
        this.ieId = ieId;
    }

    public String getMeta() {
        return meta;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
