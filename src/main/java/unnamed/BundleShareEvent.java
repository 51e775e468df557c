package unnamed;

/**
 * Unity asks to share a bundle: shareType "wxpyq" (moments), "wxhy" (friends) or anything else
 * for the platform chooser.
 */
public class BundleShareEvent {
    public String shareType;
    public String title;
    public String text;
    public String url;
    public String imageUrl;

    /**
     * Arguments are stored as given; none is checked for null.
     */
    public BundleShareEvent(String shareType, String title, String text, String url, String imageUrl) {
        this.shareType = shareType;
        this.title = title;
        this.text = text;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
