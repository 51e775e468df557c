package unnamed;

/**
 * Unity saved a photo: its description, path, AR scene id and meta data. Unity sends six strings
 * in the order UIPlugin.startRecording gets them for a video (description first, then two unused
 * ones, then path, scene id and meta).
 */
public class SavePhotoInformationEvent {
    public String path;
    public String desc;
    public String ieId;
    public String meta;

    /**
     * The second and third strings are dropped; the order must match what Unity sends.
     */
    public SavePhotoInformationEvent(String desc, String second, String third, String path, String ieId, String meta) {
        this.desc = desc;
        this.path = path;
        this.ieId = ieId;
        this.meta = meta;
    }
}
