/*
 * Builds QQ share requests through ShareSDK for web pages, images and literal type 5. Each request
 * is filled from ShareContent and reported through the listener given at construction.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.mob.MobSDK;

public class QQShare {

    private PlatformActionListener listener;

    public QQShare(PlatformActionListener listener){
        this.listener = listener;
        // Shows a toast once at construction if none of these package names is installed. Any one
        // of them is enough to suppress the warning, and the check never stops construction.
        PackageChecker.warnIfNoneInstalled(new String[]{"com.tencent.mobileqq", "com.tencent.mobileqqi",
                "com.tencent.qqlite", "com.tencent.minihd.qq", "com.tencent.tim"});
    }

    public void shareWebpage(){
        //网页分享
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        // QQ takes the page address through setTitleUrl rather than setUrl.
        sp.setTitleUrl(ShareContent.getInstance(MobSDK.getContext()).getTitleUrl());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);

        qq.setPlatformActionListener(listener);
        // 执行分享
        qq.share(sp);
    }

    public void shareImage(){
        //图片分享
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // All three image sources are set from ShareContent in one request. The listener is
        // attached before the type is set; nothing is sent until share is called.
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        qq.setPlatformActionListener(listener);
        sp.setShareType(Platform.SHARE_IMAGE);
        // 执行图片分享
        qq.share(sp);
    }

    public void shareAppData(){
        //分享应用数据
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setTitleUrl(ShareContent.getInstance(MobSDK.getContext()).getTitleUrl());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        // Literal share type 5 with text, title, title URL and both image fields.
        sp.setShareType(5);
        qq.setPlatformActionListener(listener);
        // 执行分享
        qq.share(sp);

    }
}
