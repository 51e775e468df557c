/*
 * Stores one text and one listener at construction. On each dispatch it forwards the text to a
 * newly built ShareDispatcher2 after giving it the listener, and no state outlives a single share
 * call besides these two fields.
 */
package unnamed;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Maps a numeric share code to one ShareDispatcher2 call, all carrying the same text and
 * listener.
 */
public class ShareDispatcher {
    private PlatformActionListener listener;
    /**
     * Passed unchanged to whichever ShareDispatcher2 method is selected; null is forwarded as
     * null.
     */
    private String shareText = null;

    public ShareDispatcher(String shareText, PlatformActionListener listener) {
        this.shareText = shareText;
        this.listener = listener;
    }

    /**
     * Codes 1, 2, 4, 5, 6 and 7 pick the text, image, link, image data, file and app link shares;
     * 3 and any other value do nothing.
     */
    public void dispatchShare(int i) {
        switch (i) {
            case 1:
                shareTypeOne();
                break;
            case 2:
                shareTypeTwo();
                break;
            case 4:
                shareTypeFour();
                break;
            case 5:
                shareTypeFive();
                break;
            case 6:
                shareTypeSix();
                break;
            case 7:
                shareTypeSeven();
                break;
            default:
                break;
        }
    }

    private void shareTypeTwo() {
        // Each share type builds its own ShareDispatcher2, so the listener has to be set on it
        // before the share call for results to arrive.
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareImage(shareText);
    }

    public void shareTypeOne() {
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareText(shareText);
    }

    public void shareTypeSix() {
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareFile(shareText);
    }

    public void shareTypeFive() {
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareImageData(shareText);
    }

    public void shareTypeSeven() {
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareAppLink(shareText);
    }

    public void shareTypeFour() {
        ShareDispatcher2 share = new ShareDispatcher2();
        share.setListener(listener);
        share.shareLink(shareText);
    }
}
