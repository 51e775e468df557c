/*
 * Builds ShareSDK share requests for the QZone platform from the app-wide ShareContent singleton
 * and hands them to the platform. Each public method gets the platform, fills a fresh ShareParams
 * with the fields that kind of share uses, attaches the listener given at construction and calls
 * share. ShareContent must be filled through its setters before a share method runs; otherwise its
 * getters' fallbacks are sent.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.MobSDK;

public class QZoneShare {

    /**
     * Receives the outcome of every share this instance starts, since it is set on the platform
     * just before each share call.
     */
    private PlatformActionListener listener;

    public QZoneShare(PlatformActionListener listener) {
        this.listener = listener;
        // Constructing this class warns with a toast when none of the QQ family of clients is
        // installed.
        PackageChecker.warnIfNoneInstalled(new String[]{"com.tencent.mobileqq",
                "com.tencent.mobileqqi",
                "com.tencent.qqlite",
                "com.tencent.minihd.qq",
                "com.tencent.tim"});
    }

    /**
     * 分享文本
     */
    public void shareText() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        // Text, title and title URL all come through ShareContent getters, so empty values become
        // the default text, the title resource and the fallback address.
        sp.setTitleUrl(ShareContent.getInstance(MobSDK.getContext()).getTitleUrl());
        qzone.setPlatformActionListener(listener);
        sp.setShareType(Platform.SHARE_TEXT);
        qzone.share(sp);
    }

    /**
     * 分享 web
     */
    public void shareWebPage() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sp.setTitleUrl(ShareContent.getInstance(MobSDK.getContext()).getTitleUrl());
        // The image URL has no fallback and is passed as null when ShareContent never received
        // one.
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        qzone.setPlatformActionListener(listener);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        qzone.share(sp);
    }

    /**
     * 分享图片
     */
    public void shareImage() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setShareTencentWeibo(false);
        sp.setShareType(Platform.SHARE_IMAGE);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
    }

    /**
     * 分享文件
     */
    public void shareFile() {
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // Uses the numeric share type 6 as written rather than a named constant, together with the
        // file path, text and image URL.
        sp.setShareType(6);
        qzone.setPlatformActionListener(listener);
        qzone.share(sp);
    }

}
