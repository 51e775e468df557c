/*
 * Routes a share request, by kind of content and by ShareSDK platform name, either to a
 * platform-specific helper or to a generic ShareSDK request built inline. Callers set the listener
 * first with setListener. Each share method then compares the name against the SDK's NAME
 * constants, builds a new helper with the current listener and calls the matching helper method.
 * Names that match no branch fall through to ShareSDK.getPlatform with fields read from
 * ShareContent; shareAppLink is the exception and handles only two names. Helpers are not kept
 * between calls, so each request rebuilds its helper and reruns any install check in that helper's
 * constructor.
 */
package unnamed;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

public class ShareDispatcher2 {

    /**
     * Handed to each helper or platform at the moment of a share call, so changing it affects only
     * later calls. It stays null until setListener runs.
     */
    private PlatformActionListener listener;

    public void setListener(PlatformActionListener listener) {
        // Stored without a null check; a null listener is passed on to helpers and platforms as
        // is.
        this.listener = listener;
    }

    /**
     * Matching uses platformName.equals(...), so a null name throws NullPointerException before
     * any branch runs.
     */
    public void shareText(String platformName) {
        if (platformName.equals(SinaWeibo.NAME)) {
            //新浪微博
            SinaWeiboShare weiboShare = new SinaWeiboShare(listener);
            weiboShare.shareText();
        } else if (platformName.equals(QZone.NAME)) {
            //QQ空间
            QZoneShare qZoneShare = new QZoneShare(listener);
            qZoneShare.shareText();
        } else if (platformName.equals(Twitter.NAME)) {
            // Twitter and both WeChat names call the helper's shareText. QQ has no text branch
            // here and takes the generic request.
            TwitterShare twitterShare = new TwitterShare(listener);
            twitterShare.shareText();
        } else if (platformName.equals(Wechat.NAME)) {
            WechatShare wechatShare = new WechatShare(listener);
            wechatShare.shareText();
        } else if (platformName.equals(WechatMoments.NAME)) {
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(listener);
            wechatMomentsShare.shareText();
        } else {
            //其他平台
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
            sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
            sp.setShareType(Platform.SHARE_TEXT);

            platform.setPlatformActionListener(listener);
            // 执行分享
            platform.share(sp);
        }
    }

    public void shareImage(String platformName) {
        // Facebook, Instagram, Weibo, QQ, Twitter and both WeChat names map to the helper's
        // shareImage; QZone is the only exception.
        if (platformName.equals(Facebook.NAME)) {
            /*Facebook*/
            FacebookShare facebookShare = new FacebookShare(listener);
            facebookShare.shareImage();

        } else if (platformName.equals(Instagram.NAME)) {
             /*Instagram*/
            InstagramShare instagramShare = new InstagramShare(listener);
            // The InstagramShare constructor shows a toast here if the Instagram package is
            // missing, but the share still follows.
            instagramShare.shareImage();
        } else if (platformName.equals(SinaWeibo.NAME)) {
            /*新浪微博*/
            SinaWeiboShare weiboShare = new SinaWeiboShare(listener);
            weiboShare.shareImage();

        } else if (platformName.equals(QQ.NAME)) {
            /*QQ*/
            QQShare qqShare = new QQShare(listener);
            // Constructing QQShare checks the QQ family of packages and may show a toast before
            // the share starts.
            qqShare.shareImage();
        } else if (platformName.equals(QZone.NAME)) {
            /*QQ空间*/
            QZoneShare qZoneShare = new QZoneShare(listener);
            // QZone image requests go to shareWebPage, not shareImage.
            qZoneShare.shareWebPage();

        } else if (platformName.equals(Twitter.NAME)) {
             /*Twitter*/
            TwitterShare twitterShare = new TwitterShare(listener);
            twitterShare.shareImage();

        } else if (platformName.equals(Wechat.NAME)) {
            /*微信好友*/
            WechatShare wechatShare = new WechatShare(listener);
            wechatShare.shareImage();

        } else if (platformName.equals(WechatMoments.NAME)) {
            /*微信朋友圈*/
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(listener);
            wechatMomentsShare.shareImage();

        } else {
            //其他平台
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
            sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
            sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
            // The fallback sends every image source at once from ShareContent: URL, local path and
            // bitmap data.
            sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
            sp.setShareType(Platform.SHARE_IMAGE);

            platform.setPlatformActionListener(listener);
            // 执行图文分享
            platform.share(sp);
        }
    }

    public void shareLink(String platformName) {
        if (platformName.equals(Facebook.NAME)) {

             /*Facebook*/
            FacebookShare facebookShare = new FacebookShare(listener);
            facebookShare.shareLink();

        } else if (platformName.equals(QQ.NAME)) {
            /*QQ*/
            QQShare qqShare = new QQShare(listener);
            qqShare.shareWebpage();

        } else if (platformName.equals(QZone.NAME)) {
            /*QQ空间*/
            QZoneShare qZoneShare = new QZoneShare(listener);
            // QZone link requests go to QZoneShare.shareImage. QQ uses shareWebpage instead, and
            // both WeChat names use shareWebPageImage.
            qZoneShare.shareImage();

        } else if (platformName.equals(Wechat.NAME)) {
            /*微信好友*/
            WechatShare wechatShare = new WechatShare(listener);
            wechatShare.shareWebPageImage();

        } else if (platformName.equals(WechatMoments.NAME)) {

            /*微信朋友圈*/
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(listener);
            wechatMomentsShare.shareWebPageImage();

        } else {
            //其他平台
            Platform platform = ShareSDK.getPlatform(platformName);
            // The fallback uses the web page share type with a URL from ShareContent. Instagram,
            // Weibo and Twitter also take this path, since they have no branch in this method.
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
            sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
            sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
            sp.setShareType(Platform.SHARE_WEBPAGE);

            platform.setPlatformActionListener(listener);
            // 执行分享
            platform.share(sp);
        }
    }

    /**
     * QQ has no file branch here, so a QQ name takes the generic request below.
     */
    public void shareFile(String platformName) {
        if (platformName.equals(SinaWeibo.NAME)) {
             /*新浪微博*/
            SinaWeiboShare weiboShare = new SinaWeiboShare(listener);
            weiboShare.shareFile();

        } else if (platformName.equals(Facebook.NAME)) {
            /*Facebook*/
            FacebookShare facebookShare = new FacebookShare(listener);
            facebookShare.shareFile();

        } else if (platformName.equals(Instagram.NAME)) {
             /*Instagram*/
            InstagramShare instagramShare = new InstagramShare(listener);
            instagramShare.shareFile();
        } else if (platformName.equals(QZone.NAME)) {
             /*QQ空间*/
            QZoneShare qZoneShare = new QZoneShare(listener);
            qZoneShare.shareFile();
        } else if (platformName.equals(Twitter.NAME)) {
             /*Twitter*/
            TwitterShare twitterShare = new TwitterShare(listener);
            twitterShare.shareFile();

        } else if (platformName.equals(Wechat.NAME)) {
             /*微信好友*/
            WechatShare wechatShare = new WechatShare(listener);
            // For both WeChat names, file requests go to shareFullContent.
            wechatShare.shareFullContent();

        } else if (platformName.equals(WechatMoments.NAME)) {
             /*微信朋友圈*/
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(listener);
            wechatMomentsShare.shareFullContent();

        } else {
            //其他平台
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
            sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
            // Literal share type 6 with title, text and local file path, the same literal that
            // FacebookShare and InstagramShare use for files.
            sp.setShareType(6);

            platform.setPlatformActionListener(listener);
            // 执行分享
            platform.share(sp);
        }
    }

    public void shareImageData(String platformName) {
        if (platformName.equals(QQ.NAME)) {
            /*QQ*/
            QQShare qqShare = new QQShare(listener);
            // QQ maps to shareAppData, which sends the same literal type 5 as this method's
            // fallback.
            qqShare.shareAppData();

        } else if (platformName.equals(Wechat.NAME)) {
            /*微信好友*/
            WechatShare wechatShare = new WechatShare(listener);
            wechatShare.shareImageData();

        } else if (platformName.equals(WechatMoments.NAME)) {
            /*微信朋友圈*/
            WechatMomentsShare wechatMomentsShare = new WechatMomentsShare(listener);
            wechatMomentsShare.shareImageData();
        } else {
            //其他平台
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
            sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
            sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
            sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
            sp.setImageData(ShareContent.getInstance(MobSDK.getContext()).getImageBitmap());
            // Literal share type 5 with text, title and all three image sources;
            // QQShare.shareAppData sends the same type.
            sp.setShareType(5);

            platform.setPlatformActionListener(listener);
            // 执行分享
            platform.share(sp);
        }
    }

    /**
     * Handles only the two names below. Any other name, including QQ and QZone, returns without
     * sharing or calling the listener.
     */
    public void shareAppLink(String platformName) {
        if (platformName.equals(Wechat.NAME)) {
            new WechatShare(listener);

        } else if (platformName.equals(Facebook.NAME)) {
             /*Facebook*/
            FacebookShare facebookShare = new FacebookShare(listener);
            // Facebook app links use the fixed URL and type 7 set in FacebookShare.shareAppLink.
            facebookShare.shareAppLink();

        }
    }


}
