/*
 * Builds ShareSDK requests for the WeChat Moments platform from the shared ShareContent fields;
 * constructing an instance runs the WeChat install check once. Each method creates a fresh
 * ShareParams, copies the fields its kind of share uses, sets the share type, attaches the
 * listener and calls share. The methods differ only in which fields they copy and which type they
 * set, from plain text to an image made of a bitmap alone.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

public class WechatMomentsShare {

    /**
     * Set on the platform before every share, so it receives the result of each request this
     * instance starts.
     */
    private PlatformActionListener listener;

    public WechatMomentsShare(PlatformActionListener listener) {
        this.listener = listener;
        // Constructing this warns with a toast when the WeChat client is not installed.
        PackageChecker.isAppInstalled("com.tencent.mm");
    }

    /**
     * 分享文本
     */
    public void shareText() {
        // The platform is looked up again on every call rather than kept in a field.
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Text and title both fall back to the default resource strings when unset.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setShareType(Platform.SHARE_TEXT);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * 分享图片
     */
    public void shareImage() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Sends every image source ShareContent holds, path, URL, bitmap and array, each as stored
        // and possibly null.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        sp.setShareType(Platform.SHARE_IMAGE);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * 分享 web
     */
    public void shareWebPage() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // Numeric share type 5 as written; the URL falls back to the fixed address when unset.
        sp.setShareType(5);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * 分享 web获取图片
     */
    public void shareWebPageImage() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        // The image path is the only image source given here, with the numeric share type 6.
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setShareType(6);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * 图文分享
     */
    public void shareFullContent() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // The fullest request: file path, text, title, URL and every image source except the
        // array, sent as a web page share.
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }

    /**
     * 分享图片数据
     */
    public void shareImageData() {
        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Carries only the bitmap, with no text or title; a null bitmap is passed as null.
        sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
        sp.setShareType(Platform.SHARE_IMAGE);
        wechatMoments.setPlatformActionListener(listener);
        wechatMoments.share(sp);
    }
}
