/*
 * Builds Instagram share requests through ShareSDK, fills them from ShareContent and reports
 * results through the listener given at construction.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;

import com.mob.MobSDK;

public class InstagramShare {

    private PlatformActionListener listener;

    public InstagramShare(PlatformActionListener listener){
        this.listener = listener;
        // Shows a short toast when the Instagram package is not found. The boolean is not kept, so
        // construction and later sharing go ahead either way.
        PackageChecker.isAppInstalled("com.instagram.android");
    }

    public void shareImage(){
 /*Instagram*/
        //图文分享
        Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        // Both a local path and a remote image URL are set. Unlike the file method, this one sets
        // no share type.
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        instagram.setPlatformActionListener(listener);
        // 执行图文分享
        instagram.share(sp);

    }

    public void shareFile(){
        //分享本地文件
        Platform instagram = ShareSDK.getPlatform(Instagram.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        sp.setShareType(6);
        instagram.setPlatformActionListener(listener);
        // 执行分享
        instagram.share(sp);
    }

}
