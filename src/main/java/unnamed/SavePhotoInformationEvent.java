package unnamed;

/**
 * Unity saved a photo: its path, description, AR scene id and meta data. Unity sends six
 * strings; the last two are not used.
 */
public class SavePhotoInformationEvent {
    public String path;
    public String desc;
    public String ieId;
    public String meta;

    public SavePhotoInformationEvent(String path, String desc, String ieId, String meta, String fifth, String sixth) {
        this.path = path;
        this.desc = desc;
        this.ieId = ieId;
        this.meta = meta;
    }
}
