package unnamed;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * Maps a numeric share code to one PlatformShareHelper call, all carrying the same text and
 * listener.
 */
public class ShareDispatcher {
    private PlatformActionListener listener;
    private String shareText = null;

    public ShareDispatcher(String shareText, PlatformActionListener listener) {
        this.shareText = shareText;
        this.listener = listener;
    }

    /**
     * Codes 3 and anything outside 1 to 7 are ignored without notice.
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
        // A new helper per call, so no state carries over between shares.
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeTwo(shareText);
    }

    public void shareTypeOne() {
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeOne(shareText);
    }

    public void shareTypeSix() {
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeSix(shareText);
    }

    public void shareTypeFive() {
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeFive(shareText);
    }

    public void shareTypeSeven() {
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeSeven(shareText);
    }

    public void shareTypeFour() {
        PlatformShareHelper share = new PlatformShareHelper();
        share.setListener(listener);
        share.shareTypeFour(shareText);
    }
}
