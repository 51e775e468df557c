/*
 * Handles taps on the share dialog's platform radio buttons by toggling one platform flag on
 * ShareFragment and then starting a share of the fragment's current content type. Selection state
 * lives in the fragment's boolean flags and RadioButton fields, which this listener reads and
 * writes directly, and resetChecked keeps at most one flag true. After the toggle, SessionState is
 * reset and the fragment's share method for its shareType runs; that method reads the flags to
 * pick the target platform. The fragment's views must already be bound, as they are after
 * onCreateDialog, before any click arrives.
 */
package unnamed;

import android.view.View;

import com.miya.app.R;

/**
 * Holds a back reference to the fragment whose package-private flags and buttons it changes; the
 * fragment creates one instance in a field initializer.
 */
class ShareClickListener implements View.OnClickListener{
    final ShareFragment shareFragment;

    ShareClickListener(ShareFragment shareFragment) {
        this.shareFragment = shareFragment;
    }


    @Override
    public void onClick(View v) {
        // Each case toggles. A second tap on the selected platform unchecks its button, clears its
        // flag and clears the whole group. A tap on another platform clears every flag through
        // resetChecked and sets only this one, so the share methods' if-else chain finds exactly
        // one. Example: with Weibo selected, a tap on WeChat leaves weiboChecked false and
        // wechatChecked true, and Wechat.NAME is shared.
        switch (v.getId()) {
            case R.id.share_pengyou: {
                if (shareFragment.momentsChecked) {
                    shareFragment.momentsButton.setChecked(false);
                    shareFragment.momentsChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    // Here the button is checked before resetChecked runs. The order is harmless
                    // because resetChecked touches only the boolean flags, not the buttons.
                    shareFragment.momentsButton.setChecked(true);
                    shareFragment.resetChecked();
                    shareFragment.momentsChecked = true;
                }
                break;

            }
            case R.id.share_friends: {
                if (shareFragment.wechatChecked) {
                    shareFragment.friendsButton.setChecked(false);
                    shareFragment.wechatChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.friendsButton.setChecked(true);
                    shareFragment.wechatChecked = true;
                }
                break;
            }
            case R.id.share_weibo: {
                if (shareFragment.weiboChecked) {
                    shareFragment.weiboButton.setChecked(false);
                    shareFragment.weiboChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.weiboButton.setChecked(true);
                    shareFragment.weiboChecked = true;
                }
                break;
            }
            case R.id.share_qq_zone: {
                if (shareFragment.qzoneChecked) {
                    shareFragment.qzoneButton.setChecked(false);
                    shareFragment.qzoneChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.qzoneButton.setChecked(true);
                    shareFragment.qzoneChecked = true;
                }
                break;
            }
            case R.id.share_qq_friend: {
                if (shareFragment.qqChecked) {
                    shareFragment.qqButton.setChecked(false);
                    shareFragment.qqChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.qqButton.setChecked(true);
                    shareFragment.qqChecked = true;
                }
                break;
            }

            case R.id.share_facebook_friend: {
                if (shareFragment.facebookChecked) {
                    shareFragment.facebookButton.setChecked(false);
                    shareFragment.facebookChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.facebookButton.setChecked(true);
                    shareFragment.facebookChecked = true;
                }
                break;
            }
            case R.id.share_twitter_friend: {
                if (shareFragment.twitterChecked) {
                    shareFragment.twitterButton.setChecked(false);
                    shareFragment.twitterChecked = false;
                    shareFragment.shareGroup.clearCheck();
                } else {
                    shareFragment.resetChecked();
                    shareFragment.twitterButton.setChecked(true);
                    shareFragment.twitterChecked = true;
                }
                break;
            }
        }
        // Runs after every handled tap, including a deselecting one. In that case no flag is set,
        // so the share method finds mode 0 and shares nothing before resetting and dismissing.
        SessionState.getInstance().reset();
        // Pub_Share and UNKNOWN have no case here, so for the public share a tap only toggles the
        // selection and never starts a share.
        if (shareFragment.shareType != null) {
            switch (shareFragment.shareType) {
                case Share_Active:
                    shareFragment.shareActive();
                    break;
                case Share_AR:
                    shareFragment.shareAr();
                    break;
                case Share_Show:
                    shareFragment.shareShow();
                    break;
                case Share_SightPlus:
                    shareFragment.shareSightPlus();
                    break;
            }
        }
    }
}
