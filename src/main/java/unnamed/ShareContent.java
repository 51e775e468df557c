/*
 * Holds one process-wide set of share fields that the platform share classes read when they build
 * requests. Callers fill it through chained setters, each of which returns the same instance, and
 * the share methods later read it back through getters. The title, text, title URL and URL getters
 * substitute defaults when the stored value is null or empty, while the image, bitmap, array and
 * path getters return what is stored. The single instance keeps the Context from its first
 * creation and uses it to load the default title and text strings.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.miya.app.R;

public class ShareContent {

    /**
     * Created on the first getInstance call and never replaced, so every caller shares the same
     * fields.
     */
    private static ShareContent instance;

    private String title;
    private String titleUrl;
    private String url;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String[] imageArray;
    private Bitmap imageBitmap;
    /**
     * Public static defaults that the Weibo image share reads directly; changing them affects
     * every later request.
     */
    public static float longitude = 112.908f;//经度
    public static float latitude = 23.169f;//纬度

    private String extraText;

    private String extraNote;

    private Context context;

    private String filePath;

    private String site;

    private String siteUrl;

    /**
     * Both checks run under the same class lock, so only one instance is ever built, and any
     * Context passed after the first call is ignored.
     */
    public static ShareContent getInstance(Context context) {
        synchronized (ShareContent.class) {
            if (instance == null) {
                synchronized (ShareContent.class) {
                    if (instance == null) {
                        instance = new ShareContent(context);
                    }
                }
            }
        }
        return instance;
    }


    public String getTitle() {
        // TextUtils.isEmpty is true for null and "", so after setTitle("") this returns the
        // resource title, while after setTitle("Tour") it returns "Tour".
        return (TextUtils.isEmpty(title) ?
                context.getString(R.string.ar_play_detail_title) : title);
    }

    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitleUrl() {
        return (TextUtils.isEmpty(titleUrl) ? "http://www.arshare.example" : titleUrl);
    }

    public ShareContent setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
        return this;
    }

    public String getUrl() {
        return (TextUtils.isEmpty(url) ? "http://www.arshare.example" : url);
    }

    public ShareContent setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getText() {
        return (TextUtils.isEmpty(text) ?
                context.getString(R.string.ar_play_detail_content) : text);
    }

    public ShareContent setText(String text) {
        this.text = text;
        return this;
    }

    public String getImagePath() {
        return (TextUtils.isEmpty(imagePath) ?
                imagePath : imagePath);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ShareContent setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public ShareContent setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    public ShareContent setExtraNote(String extraNote) {
        this.extraNote = extraNote;
        return this;
    }

    private ShareContent(Context context) {
        this.context = context;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    public String getFilePath() {
        return (TextUtils.isEmpty(filePath) ?
                filePath : filePath);
    }

    public ShareContent setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public ShareContent setSite(String site) {
        this.site = site;
        return this;
    }

    public ShareContent setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
        return this;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

}
