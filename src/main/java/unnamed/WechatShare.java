/*
 * Builds ShareSDK requests for the WeChat friends platform from the shared ShareContent fields and
 * runs the WeChat install check at construction. Its methods mirror the Moments wrapper one for
 * one: each makes a new ShareParams, copies the fields for its kind of share, sets the type,
 * attaches the listener and calls share.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;

public class WechatShare {

    /**
     * Receives each share result, since it is attached to the platform before every share call.
     */
    private PlatformActionListener listener;

    public WechatShare(PlatformActionListener listener) {
        this.listener = listener;
        // Warns with a toast when the WeChat client is not installed.
        PackageChecker.isAppInstalled("com.tencent.mm");
    }

    /**
     * 分享文本
     */
    public void shareText() {
        // ShareSDK.getPlatform is called on each share, so this class holds no platform object.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Text and title fall back to the default resource strings when unset; the share type is
        // plain text.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setShareType(Platform.SHARE_TEXT);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }

    /**
     * 分享图片
     */
    public void shareImage() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Passes the path, URL, bitmap and array together, each as stored.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }

    /**
     * 分享 web
     */
    public void shareWebPage() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // Numeric share type 5 as written, with the text, title, image path, image URL and URL.
        sp.setShareType(5);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }

    /**
     * 分享 web获取图片
     */
    public void shareWebPageImage() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        // Numeric share type 6 as written; the image path is the only image source.
        sp.setShareType(6);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }

    /**
     * 图文分享
     */
    public void shareFullContent() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Unlike the Moments version, this web page share sends no file path and no image path,
        // only the text, title, URL, bitmap and image URL.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }

    /**
     * 分享图片数据
     */
    public void shareImageData() {
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Sends the bitmap alone, under the image share type.
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setShareType(Platform.SHARE_IMAGE);
        wechat.setPlatformActionListener(listener);
        wechat.share(sp);
    }
}
