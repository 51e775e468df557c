/*
 * Builds ShareSDK requests for the Twitter platform from the shared ShareContent fields and
 * attaches the constructor's listener before each share call.
 */
package unnamed;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.mob.MobSDK;

/**
 * Wraps the ShareSDK Twitter platform; unlike the other wrappers, it never checks for
 * its client app.
 */
public class TwitterShare {

    private PlatformActionListener listener;

    /**
     * Keeps the listener for all later shares; nothing else happens at construction.
     */
    public TwitterShare(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * 文字分享
     */
    public void shareText() {
        Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Only the text is sent, falling back to the default resource string; no share type is
        // set.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        twitter.setPlatformActionListener(listener);
        twitter.share(sp);
    }

    /**
     * 图片的分享
     */
    public void shareImage() {
        Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        // Sends the text plus all three image sources, path, URL and array, each passed as stored
        // and possibly null; again no share type is set.
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setImagePath(ShareContent.getInstance(MobSDK.getContext()).getImagePath());
        sp.setImageUrl(ShareContent.getInstance(MobSDK.getContext()).getImageUrl());
        sp.setImageArray(ShareContent.getInstance(MobSDK.getContext()).getImageArray());
        twitter.setPlatformActionListener(listener);
        twitter.share(sp);
    }

    /**
     * 分享文件
     */
    public void shareFile() {
        Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(ShareContent.getInstance(MobSDK.getContext()).getText());
        sp.setFilePath(ShareContent.getInstance(MobSDK.getContext()).getFilePath());
        // Numeric share type 6 as written, with the text and the stored file path.
        sp.setShareType(6);
        twitter.setPlatformActionListener(listener);
        twitter.share(sp);
    }
}
