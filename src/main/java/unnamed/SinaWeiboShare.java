/*
 * Builds ShareSDK requests for the Sina Weibo platform from the shared ShareContent fields and
 * sends them with the listener given at construction. Each method gets the platform, fills a new
 * ShareParams, attaches the listener and calls share.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.mob.MobSDK;

/**
 * Wraps the ShareSDK Sina Weibo platform; it checks for the Weibo client quietly, without a toast.
 */
public class SinaWeiboShare {

    private PlatformActionListener listener;

    public SinaWeiboShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 分享文本
     */
    public void shareText() {
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        // Text falls back to the default resource and the URL to the fixed address when unset; no
        // share type is set here.
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sinaWeibo.setPlatformActionListener(listener);
        sinaWeibo.share(sp);
    }

    /**
     * 分享图片
     */
    public void shareImage() {
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        // Without the client, the image share also carries the web address as its URL; with the
        // client installed, no URL is set.
        if (!PackageChecker.isAppInstalledQuietly("com.sina.weibo")) {
            //未安装客户端时设置网页链接
            sp.setUrl("http://www.arshare.example");
        }
        sp.setShareType(Platform.SHARE_IMAGE);
        // The coordinates come from ShareContent's public static fields, which are 112.908 and
        // 23.169 unless some caller has changed them.
        sp.setLongitude(ShareContent.longitude);//经度
        sp.setLatitude(ShareContent.latitude);//纬度
        sinaWeibo.setPlatformActionListener(listener);
        sinaWeibo.share(sp);
    }

    public void shareFile() {
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // Uses the numeric share type 6 as written, with the file path, text and image URL.
        sp.setShareType(6);
        sinaWeibo.setPlatformActionListener(listener);
        sinaWeibo.share(sp);
    }

}
