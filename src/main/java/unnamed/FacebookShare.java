/*
 * Builds Facebook share requests through ShareSDK, with one method per kind of content, and fills
 * each request from the ShareContent instance for the MobSDK context. Every method fetches the
 * platform, sets the request fields and share type, attaches the listener given at construction
 * and then calls share. Results and errors therefore arrive through that listener.
 */
package unnamed;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.MobSDK;

public class FacebookShare {

    /**
     * Stored as given and attached to the platform again on every share call.
     */
    private PlatformActionListener listener;

    public FacebookShare(PlatformActionListener listener){
        this.listener = listener;
    }

    public void shareImage(){
         /*Facebook*/

        //图文分享
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setShareType(Platform.SHARE_IMAGE);

        // Set just before share so that the callback for this request reaches this instance's
        // listener.
        facebook.setPlatformActionListener(listener);
        // 执行图文分享
        facebook.share(sp);
    }

    public void shareFile(){
                  /*Facebook*/

        //文件分享
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        // Literal share type 6 is passed as is; the request carries a title, text and a local file
        // path.
        sp.setShareType(6);
        facebook.setPlatformActionListener(listener);
        // 执行分享
        facebook.share(sp);
    }


    public void shareLink(){
          /*Facebook*/

        //链接分享
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setTitle(ShareContent.getInstance(MobSDK.getContext()).getTitle());
        sp.setUrl(ShareContent.getInstance(MobSDK.getContext()).getUrl());
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());

        facebook.setPlatformActionListener(listener);
        // 执行分享
        facebook.share(sp);
    }

    public void shareAppLink(){
       /*Facebook*/

        //通过Facebook的链接分享应用
        Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
        Platform.ShareParams sp = new Platform.ShareParams();
        // Literal share type 7 with a fixed URL and the image URL from ShareContent; no text or
        // title is set here.
        sp.setShareType(7);
        sp.setUrl("https://fb.me/APP_LINK_ID");
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());

        facebook.setPlatformActionListener(listener);
        // 执行分享
        facebook.share(sp);
    }

}
