/*
 * Plain Serializable bean of six string fields for one AR scene entry, each reached through a
 * matching getter and setter that store and return the value as given, with no checks or defaults,
 * so every field stays null until it is set.
 */
package cn.garretix.sightplus.model;

import java.io.Serializable;

public class ARSceneItem implements Serializable {
    private String id;
    private String ieId;
    private String title;
    private String photoIcon;
    private String code;
    /**
     * Kept as a String rather than a boolean, so whatever text the setter receives is stored
     * unchanged.
     */
    private String hasModel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIeId() {
        return ieId;
    }

    public void setIeId(String ieId) {
        this.ieId = ieId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoIcon() {
        return photoIcon;
    }

    public void setPhotoIcon(String photoIcon) {
        this.photoIcon = photoIcon;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getHasModel() {
        return hasModel;
    }

    public void setHasModel(String hasModel) {
        this.hasModel = hasModel;
    }
}
