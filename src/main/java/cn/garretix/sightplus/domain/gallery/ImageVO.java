/*
 * Holds one gallery item: its media and thumbnail paths plus selection and edit-mode flags.
 */
package cn.garretix.sightplus.domain.gallery;

import com.calletix.weldevo.commonframe.base.BaseModel;

public class ImageVO extends BaseModel {

    public String mediaPath;
    public String thumbPath;
    public boolean selected;
    public boolean editMode;

}
