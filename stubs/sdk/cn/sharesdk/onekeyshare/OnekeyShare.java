// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): show() shares the
// content on the platform set, through Platform.share (recorded, reported complete to the callback).
// With no platform set the real SDK lets the user pick one; this stand-in records the content only.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private final HashMap<String, Object> content = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Empty here; in ShareSDK's OnekeyShare this stops authorization from going through the
     * platform client's single sign-on.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        params.setTitle(title);
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.setTitleUrl(titleUrl);
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.setText(text);
        content.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
        content.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.setImagePath(imagePath);
        content.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.setUrl(url);
        content.put("url", url);
    }

    /**
     * Kept only in the content recorded when no platform is set; unlike title or text, it never
     * reaches Platform.share.
     */
    public void setComment(String comment) {
        content.put("comment", comment);
    }

    public void setSite(String site) {
        content.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        Platform p = platform == null ? null : ShareSDK.getPlatform(platform);
        if (p == null) {
            ShareSDK.shares.add(new HashMap<String, Object>(content));
            return;
        }
        p.setPlatformActionListener(callback);
        p.share(params);
    }
}
