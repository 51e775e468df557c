/*
 * Presents a bottom-sheet dialog of social platform buttons and shares one piece of content
 * through ShareSDK; the content type is chosen by a key in the fragment arguments. newInstance
 * packs the key and the content into arguments. onCreate reads the key, onCreateDialog inflates
 * and binds the views, and onResume maps the key to a ShareType, sets the icons and wires
 * ShareClickListener onto each platform button. That listener sets one platform flag and calls the
 * share method for the type; the method records state in SessionState (except for SightPlus),
 * builds content through OnekeyShare or through ShareContent and ShareDispatcher, then clears the
 * flags and dismisses. ShareSDK reports the result back through the PlatformActionListener
 * callbacks, which close the progress dialog, post a ShareComplete event and, except for SightPlus
 * shares, show a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.found.ShowListModel;
import cn.garretix.sightplus.domain.play.GetArInfoResponse;
import cn.garretix.sightplus.domain.play.ShareComplete;
import cn.garretix.sightplus.domain.setting.SightPlus;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DataTrackConstants;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.util.ProgressUtils;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.miya.app.R;
import com.mob.MobSDK;
import com.mob.tools.network.NetworkHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the close icon's listener and, through PlatformActionListener, as the receiver of
 * ShareSDK callbacks. ShareDispatcher is given this instance, while the platform buttons use the
 * separate clickListener.
 */
public class ShareFragment extends DialogFragment implements View.OnClickListener,
        PlatformActionListener {

    /**
     * Stored in onAttach and used for the dialog, the application language, toasts and progress
     * dialogs. The result callbacks check it for null before touching the UI.
     */
    private Activity activity;
    /**
     * One selection flag per platform. ShareClickListener keeps at most one of them true, and the
     * share methods read them in a fixed priority order.
     */
    boolean momentsChecked = false;
    boolean wechatChecked = false;
    boolean weiboChecked = false;
    boolean qzoneChecked = false;
    boolean qqChecked = false;
    boolean facebookChecked = false;
    private boolean instagramChecked = false;
    boolean twitterChecked = false;
    /**
     * Raw type key read from the arguments in onCreate; the value "6" also hides the title bar in
     * setupShareOptions.
     */
    private String shareKey;

    RadioGroup shareGroup;
    RadioButton momentsButton;
    RadioButton friendsButton;
    RadioButton weiboButton;
    RadioButton qzoneButton;
    RadioButton qqButton;
    RadioButton facebookButton;

    RadioButton twitterButton;
    private ImageView closeButton;
    private RelativeLayout shareContainer;

    /**
     * Derived from shareKey in setShareType and read by the click listener and by the result
     * callbacks.
     */
    ShareType shareType;

    private LinearLayout shareLayout;

    private RelativeLayout titleLayout;

    /**
     * Created together with the fragment, so it holds this instance from the start; it is attached
     * to the platform buttons only in setupShareOptions.
     */
    private View.OnClickListener clickListener = new ShareClickListener(this);

    /**
     * Android recreates fragments through this no-argument constructor, so state has to travel in
     * arguments, as newInstance does, rather than in constructor parameters.
     */
    public ShareFragment() {
    }

    /**
     * Set only by shareShowItem and read in onComplete to add the show's ids to the analytics
     * events; it stays null for the other share types.
     */
    public ShowListModel.ResultEntity.ItemsEntity showItem = null;


    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Only the close icon registers this fragment as its listener, in onCreateDialog.
        switch (id) {
            case R.id.close_share:
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null for a fragment built without arguments, which makes this line
        // throw, so instances must come from a newInstance overload.
        shareKey = getArguments().getString("sharetype");
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The framework attaches the fragment before it creates the dialog, so onCreateDialog can
        // rely on this field.
        this.activity = activity;
    }


    /**
     * Stores the show entity as a Parcelable under "showData", the key that shareShow reads back.
     */
    public static ShareFragment newInstance(String sharetype, ShowListModel.ResultEntity.ItemsEntity showEntity) {

        Bundle args = new Bundle();
        args.putString("sharetype", sharetype);
        args.putParcelable("showData", showEntity);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the SightPlus object as a Serializable under "sightPlus", the key that shareSightPlus
     * reads back.
     */
    public static ShareFragment newInstance(String sharetype, SightPlus sightPlus) {

        Bundle args = new Bundle();
        args.putString("sharetype", sharetype);
        args.putSerializable("sightPlus", sightPlus);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setShareType maps the keys "1", "2", "3", "5" and "6" to Pub_Share, Share_Active, Share_AR,
     * Share_Show and Share_SightPlus.
     */
    enum ShareType {
        Pub_Share, Share_Active, Share_AR, Share_Show, UNKNOWN, Share_SightPlus
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        Dialog dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);

        View view = View.inflate(activity, R.layout.dialog_share, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity together with a width equal to the display width in pixels makes the
        // dialog span the bottom edge of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(lp);

        // Only the close icon gets its listener here; the platform buttons are wired in
        // setupShareOptions once shareKey has been checked.
        shareGroup = (RadioGroup) view.findViewById(R.id.linear_share);
        momentsButton = (RadioButton) view.findViewById(R.id.share_pengyou);
        friendsButton = (RadioButton) view.findViewById(R.id.share_friends);
        weiboButton = (RadioButton) view.findViewById(R.id.share_weibo);
        qzoneButton = (RadioButton) view.findViewById(R.id.share_qq_zone);
        qqButton = (RadioButton) view.findViewById(R.id.share_qq_friend);
        facebookButton = (RadioButton) view.findViewById(R.id.share_facebook_friend);
        twitterButton = (RadioButton) view.findViewById(R.id.share_twitter_friend);
        shareLayout = (LinearLayout) view.findViewById(R.id.relativeLayout2);
        titleLayout = (RelativeLayout) view.findViewById(R.id.share_title);
        closeButton = (ImageView) view.findViewById(R.id.close_share);
        shareContainer = (RelativeLayout) view.findViewById(R.id.share_container);
        shareContainer.setAlpha(0.9f);
        closeButton.setOnClickListener(this);
        dialog.setCancelable(true);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the icons and listeners are applied again each time; setting
        // the same listener a second time is harmless.
        setupShareOptions();
    }

    private void setupShareOptions() {
        // With a null key the method returns before any listener is attached, so taps on the
        // platform buttons never reach ShareClickListener.
        if (shareKey != null) {
            if ("6".equals(shareKey)) {
                titleLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        } else {
            return;
        }
        // shareKey must be one of the keys setShareType maps, because the switch below needs a
        // non-null shareType and switching on a null enum throws NullPointerException.
        setShareType(shareKey);
        switch (shareType) {
            case Pub_Share:
                // For the public share, the moments flag copies the button's current checked state
                // instead of starting out false.
                momentsChecked = momentsButton.isChecked();
                break;
            case Share_Active:
            case Share_AR:
            case Share_Show:
            case Share_SightPlus:
                setShareIcons();
                break;
        }

        friendsButton.setOnClickListener(clickListener);
        momentsButton.setOnClickListener(clickListener);
        weiboButton.setOnClickListener(clickListener);
        qzoneButton.setOnClickListener(clickListener);
        qqButton.setOnClickListener(clickListener);
        facebookButton.setOnClickListener(clickListener);
        twitterButton.setOnClickListener(clickListener);
    }

    protected void setShareIcons() {
        // Each call puts the icon above the button text (the top drawable) and leaves the other
        // three sides empty.
        momentsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_moments, 0, 0);
        friendsButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_weixin, 0, 0);
        weiboButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_weibo, 0, 0);
        qzoneButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_qzone, 0, 0);
        qqButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_qq, 0, 0);
        facebookButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_facebook, 0, 0);
        twitterButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.share_twitter, 0, 0);
    }


    protected void setShareType(String shareKey) {
        // Any key that is not listed, such as "4", leaves shareType at its previous value.
        try {
            if (shareKey.equals("1")) {
                shareType = ShareType.Pub_Share;
            } else if (shareKey.equals("2")) {
                shareType = ShareType.Share_Active;
            } else if (shareKey.equals("3")) {
                shareType = ShareType.Share_AR;
            } else if (shareKey.equals("5")) {
                shareType = ShareType.Share_Show;
            } else if (shareKey.equals("6")) {
                shareType = ShareType.Share_SightPlus;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the flags. The RadioButtons keep whatever checked state their callers give them,
     * which is why the listener sets the button separately.
     */
    final void resetChecked() {
        momentsChecked = false;
        wechatChecked = false;
        weiboChecked = false;
        qzoneChecked = false;
        qqChecked = false;
        facebookChecked = false;
        instagramChecked = false;
        twitterChecked = false;
    }

    final void shareSightPlus() {

        // isAdded keeps the progress dialog from opening for a fragment that is no longer
        // attached. The dialog is closed later by the result callbacks or by
        // checkPlatformAvailable.
        if (isAdded()) {
            ProgressUtils.showProgressDialog(activity);
        }

        SightPlus sightPlus = (SightPlus) getArguments().getSerializable("sightPlus");
        // Without content the method returns before resetChecked and dismiss, so the flags and the
        // share dialog stay as they are.
        if (sightPlus == null) {
            return;
        }
        // Here mode serves only as a zero test. Each set flag ORs in a non-zero value, so mode
        // stays 0 only when no platform is selected.
        int mode = 0;

        if (wechatChecked) {
            mode = 1;
        }
        if (momentsChecked) {
            mode |= 2;
        }
        if (weiboChecked) {
            mode |= 3;
        }
        if (qzoneChecked) {
            mode |= 4;
        }
        if (qqChecked) {
            mode |= 5;
        }
        if (facebookChecked) {
            mode |= 6;
        }
        if (instagramChecked) {
            mode |= 7;
        }
        if (twitterChecked) {
            mode |= 8;
        }

        if (mode != 0) {

            // The first set flag in this order wins; because the listener keeps a single flag set,
            // that is the tapped platform.
            if (wechatChecked) {
                shareSightPlusItem(Wechat.NAME, sightPlus);
            } else if (momentsChecked) {
                shareSightPlusItem(WechatMoments.NAME, sightPlus);
            } else if (weiboChecked) {
                shareSightPlusItem(SinaWeibo.NAME, sightPlus);
            } else if (qzoneChecked) {
                shareSightPlusItem(QZone.NAME, sightPlus);
            } else if (qqChecked) {
                shareSightPlusItem(QQ.NAME, sightPlus);
            } else if (facebookChecked) {
                shareSightPlusItem(Facebook.NAME, sightPlus);
            } else if (instagramChecked) {
                shareSightPlusItem(Instagram.NAME, sightPlus);
            } else if (twitterChecked) {
                shareSightPlusItem(Twitter.NAME, sightPlus);
            }
        }
        // Clearing and dismissing happen even when mode is 0, so a deselecting tap also closes the
        // dialog.
        resetChecked();
        dismiss();
    }


    final void shareShow() {

        if (isAdded()) {
            ProgressUtils.showProgressDialog(activity);
        }

        final ShowListModel.ResultEntity.ItemsEntity showInfo = getArguments()
                .getParcelable("showData");
        if (showInfo == null) {
            return;
        }
        int mode = 0;

        if (wechatChecked) {
            mode = 1;
        }
        if (momentsChecked) {
            mode |= 2;
        }
        if (weiboChecked) {
            mode |= 3;
        }
        if (qzoneChecked) {
            mode |= 4;
        }
        if (qqChecked) {
            mode |= 5;
        }
        if (facebookChecked) {
            mode |= 6;
        }
        if (instagramChecked) {
            mode |= 7;
        }
        if (twitterChecked) {
            mode |= 8;
        }

        if (mode != 0) {
            // Unlike shareSightPlus, this records the mode and the show item in SessionState, with
            // the act info cleared, right after the click listener has reset it.
            SessionState.getInstance().setMode(mode);
            SessionState.getInstance().setActInfo(null);
            SessionState.getInstance().setSelectedItem(showInfo);

            if (wechatChecked) {
                shareShowItem(Wechat.NAME, showInfo);
            } else if (momentsChecked) {
                shareShowItem(WechatMoments.NAME, showInfo);
            } else if (weiboChecked) {
                shareShowItem(SinaWeibo.NAME, showInfo);
            } else if (qzoneChecked) {
                shareShowItem(QZone.NAME, showInfo);
            } else if (qqChecked) {
                shareShowItem(QQ.NAME, showInfo);
            } else if (facebookChecked) {
                shareShowItem(Facebook.NAME, showInfo);
            } else if (instagramChecked) {
                shareShowItem(Instagram.NAME, showInfo);
            } else if (twitterChecked) {
                shareShowItem(Twitter.NAME, showInfo);
            }
        }
        resetChecked();
        dismiss();
    }

    /**
     * Follows the same flow as shareShow, but no progress dialog is shown first and the content is
     * the AR info read from the "arData" argument.
     */
    final void shareAr() {
        final GetArInfoResponse.ArInfo arInfo = getArguments().getParcelable("arData");
        if (arInfo == null) {
            return;
        }
        int mode = 0;
        if (wechatChecked) {
            mode = 1;
        }
        if (momentsChecked) {
            mode |= 2;
        }
        if (weiboChecked) {
            mode |= 3;
        }
        if (qzoneChecked) {
            mode |= 4;
        }
        if (qqChecked) {
            mode |= 5;
        }
        if (facebookChecked) {
            mode |= 6;
        }
        if (instagramChecked) {
            mode |= 7;
        }
        if (twitterChecked) {
            mode |= 8;
        }

        if (mode != 0) {
            // Records the mode and the AR info in SessionState and clears the act info.
            SessionState.getInstance().setMode(mode);
            SessionState.getInstance().setActInfo(null);
            SessionState.getInstance().setArInfo(arInfo);

            if (wechatChecked) {
                shareArInfo(Wechat.NAME, arInfo);
            } else if (momentsChecked) {
                shareArInfo(WechatMoments.NAME, arInfo);
            } else if (weiboChecked) {
                shareArInfo(SinaWeibo.NAME, arInfo);
            } else if (qzoneChecked) {
                shareArInfo(QZone.NAME, arInfo);
            } else if (qqChecked) {
                shareArInfo(QQ.NAME, arInfo);
            } else if (facebookChecked) {
                shareArInfo(Facebook.NAME, arInfo);
            } else if (instagramChecked) {
                shareArInfo(Instagram.NAME, arInfo);
            } else if (twitterChecked) {
                shareArInfo(Twitter.NAME, arInfo);
            }
        }
        resetChecked();
        dismiss();
    }


    /**
     * Follows the same flow as shareAr, but stores the act info in SessionState and clears the AR
     * info instead.
     */
    final void shareActive() {
        final ActInfo actInfo = getArguments().getParcelable("arData");
        if (actInfo == null) {
            return;
        }
        int mode = 0;

        if (wechatChecked) {
            mode = 1;
        }
        if (momentsChecked) {
            mode |= 2;
        }
        if (weiboChecked) {
            mode |= 3;
        }
        // QQ is checked before QZone here, unlike in the other share methods; with the single flag
        // the listener sets, the order does not change which platform is picked.
        if (qqChecked) {
            mode |= 5;
        }
        if (qzoneChecked) {
            mode |= 4;
        }
        if (facebookChecked) {
            mode |= 6;
        }
        if (instagramChecked) {
            mode |= 7;
        }
        if (twitterChecked) {
            mode |= 8;
        }

        if (mode != 0) {
            SessionState.getInstance().setMode(mode);
            SessionState.getInstance().setActInfo(actInfo);
            SessionState.getInstance().setArInfo(null);

            if (wechatChecked) {
                shareActInfo(Wechat.NAME, actInfo);
            } else if (momentsChecked) {
                shareActInfo(WechatMoments.NAME, actInfo);
            } else if (weiboChecked) {
                shareActInfo(SinaWeibo.NAME, actInfo);
            } else if (qqChecked) {
                shareActInfo(QQ.NAME, actInfo);
            } else if (qzoneChecked) {
                shareActInfo(QZone.NAME, actInfo);
            } else if (facebookChecked) {
                shareActInfo(Facebook.NAME, actInfo);
            } else if (instagramChecked) {
                shareActInfo(Instagram.NAME, actInfo);
            } else if (twitterChecked) {
                shareActInfo(Twitter.NAME, actInfo);
            }
        }
        resetChecked();
        dismiss();
    }

    //根据不同的社交媒体实现不同的方式分享AR
    private void shareActInfo(String platform, ActInfo actInfo) {
        // Builds a single-platform OnekeyShare from the act info, with the act link used for every
        // URL field after its language placeholder is filled.
        if (checkPlatformAvailable(platform)) {
            OnekeyShare oks = new OnekeyShare();
            if (platform != null) {
                oks.setPlatform(platform);
            }
            oks.disableSSOWhenAuthorize();

            // An empty description falls back to the album title resource.
            final String title = actInfo.getDesc().length() == 0 ?
                    getString(R.string.ar_album_title) : actInfo.getDesc();

            final String content = getString(R.string.ar_album_content);
            oks.setTitle(title);
            String url = actInfo.getLink();

            // A null link skips showing the share UI entirely, even though the platform check has
            // already passed.
            if (url != null) {
                //url需要特殊处理下
                String language = ((SightPlusApplication) activity.getApplication()).getLanguage();
                // Replaces every "{lang}" with the app language, or removes it when the language
                // is empty. For example, "/{lang}/a" with language "en" becomes "/en/a".
                url = url.replace("{lang}", TextUtils.isEmpty(language) ? "" : language);
                oks.setTitleUrl(url);
                oks.setText(content);
                // The act photo gets the watermark query appended by addWatermark.
                oks.setImagePath(addWatermark(actInfo.getPhoto()));
                oks.setUrl(url);
                oks.setComment(content);

                oks.setSite(getString(R.string.app_name));
                oks.setSiteUrl(url);
                oks.show(activity);
            }
        }
    }

    /**
     * Works the same way as shareActInfo, but uses a fixed title and text, the AR info's share
     * URL, its photo as an image URL without a watermark, and its content as the comment.
     */
    private void shareArInfo(String platform, GetArInfoResponse.ArInfo arInfo) {
        if (checkPlatformAvailable(platform)) {
            if (arInfo != null) {
                OnekeyShare oks = new OnekeyShare();
                if (platform != null) {
                    oks.setPlatform(platform);
                }
                oks.disableSSOWhenAuthorize();

                final String title = getString(R.string.ar_play_detail_title);
                final String content = getString(R.string.ar_play_detail_content);
                oks.setTitle(title);
                String url = arInfo.getShareUrl();

                if (url != null) {
                    //url需要特殊处理下
                    String language = ((SightPlusApplication) activity.getApplication()).getLanguage();
                    url = url.replace("{lang}", TextUtils.isEmpty(language) ? "" : language);
                    oks.setTitleUrl(url);
                    oks.setText(content);
                    oks.setImageUrl(arInfo.getPhoto());
                    oks.setUrl(url);
                    oks.setComment(arInfo.getContent());

                    oks.setSite(getString(R.string.app_name));
                    oks.setSiteUrl(url);
                    oks.show(activity);
                }
            }
        }
    }

    /**
     * Shares a show item through ShareContent and ShareDispatcher rather than OnekeyShare, and
     * keeps the item for the onComplete analytics. Twitter gets text only, and Instagram first
     * downloads the show's video and then shares the local file.
     */
    private void shareShowItem(String platform, ShowListModel.ResultEntity.ItemsEntity showItem) {
        if (checkPlatformAvailable(platform)){
            this.showItem = showItem;
            String url = showItem.getShareUrl();

            // A null share URL is passed on unchanged, as null, to ShareContent below.
            if (url != null) {
                //url需要特殊处理下
                String language = ((SightPlusApplication) activity.getApplication()).getLanguage();
                url = url.replace("{lang}", TextUtils.isEmpty(language) ? "" : language);
            }

            // Captured in a final local so the Instagram download callback can use it.
            final String video = showItem.getVideo();

            final String title = getString(R.string.recommend_shijia_des);
            final String content = getString(R.string.ar_show_detail_content);
            String imgPath = addWatermark(showItem.getPhoto());

            ShareDispatcher shareDispatcher = new ShareDispatcher(platform, this);
            //mob 分享内容设置
            ShareContent.getInstance(MobSDK.getContext())
                    .setUrl(url)//公共的链接
                    .setImageUrl(imgPath)//公共的图片
                    .setText(content)//公共的描述文字
                    .setTitle(title)//公共的分享标题
                    .setTitleUrl(url);

            //微信 QQ 微博 qq空间
            if (Facebook.NAME.equals(platform)) {
                // These six platforms all take the common content set above and dispatch with the
                // same argument.
                shareDispatcher.dispatchShare(4);
            } else if (QQ.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (Wechat.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (WechatMoments.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (SinaWeibo.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (QZone.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            }
            //TWITTER 比较特殊，只有个分享描述文字
            else if (platform.equals(Twitter.NAME)) {
                // Twitter's text is the title, content and URL joined: title T, content C and URL
                // U give "T,C U".
                ShareContent.getInstance(MobSDK.getContext())
                        .setUrl(url)
                        .setText(title + "," + content + " " + url)
                        .setSite(getString(R.string.app_name))
                        .setSiteUrl(url);
                shareDispatcher.dispatchShare(1);
            }
            // instagram特殊，限制自己的方式
            else if (platform.equals(Instagram.NAME)) {
                // 先把视频下载到本地，再分享本地文件
                io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<String> e) throws Exception {

                        // Runs on an io scheduler thread. A download failure is passed to onError
                        // instead of being thrown out of subscribe.
                        try{
                            NetworkHelper networkHelper = new NetworkHelper();

                            // The local path returned by downloadCache is emitted as the single
                            // item.
                            String path = networkHelper.downloadCache(MobSDK.getContext(),
                                    video, "videos", true, null);
                            ArLog.i("ShareFragment", "get videopath = " + path);
                            e.onNext(path);
                        }catch (Throwable throwable){
                            throwable.printStackTrace();
                            e.onError(throwable);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {

                            @Override
                            public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                                ArLog.i("ShareFragment", "get videopath = onSubscribe");
                            }

                            @Override
                            public void onNext(@io.reactivex.annotations.NonNull String path) {
                                // Runs on the main thread because of observeOn above.
                                shareVideo(path);
                            }

                            private void shareVideo(String path) {
                                ArLog.i("ShareFragment", "get videopath = begain share");
                                // Sets the downloaded file path, then dispatches through a fresh
                                // ShareDispatcher for the same platform.
                                ShareContent.getInstance(activity).setFilePath(path);
                                ShareDispatcher shareDispatcher = new ShareDispatcher(platform, ShareFragment.this);
                                shareDispatcher.dispatchShare(6);
                            }

                            @Override
                            public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                                ArLog.i("ShareFragment", "get videopath = onError" );
                                // On a download failure this closes the progress dialog opened in
                                // shareShow and shows the generic share-failed toast; the ShareSDK
                                // callbacks are not reached on this path.
                                ProgressUtils.dismissProgressDialog();
                                Toast.makeText(activity, activity.getString(R.string.ssdk_oks_share_failed), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {
                                ArLog.i("ShareFragment", "get videopath = onComplete" );
                            }
                        });
            }
        }
    }


    /**
     * Shares a SightPlus entry the way shareShowItem does. Weibo gets its own description string,
     * and Weibo, Twitter and Instagram switch to text that embeds the URL and dispatch with 1.
     */
    private void shareSightPlusItem(String platform, SightPlus sightPlus) {
        if (checkPlatformAvailable(platform)) {
            String url = sightPlus.link;
            if (url != null) {
                //url需要特殊处理下
                String language = ((SightPlusApplication) activity.getApplication()).getLanguage();
                url = url.replace("{lang}", TextUtils.isEmpty(language) ? "" : language);
            }

            final String title = getString(R.string.recommend_shijia);
            final String content;
            // Weibo gets its own description resource; every other platform uses the common one.
            if (platform.equals(SinaWeibo.NAME)) {
                content = getString(R.string.recommend_shijia_weibo_des);
            } else {
                content = getString(R.string.recommend_shijia_des);
            }
            String imgPath = addWatermark(sightPlus.photo);

            ShareDispatcher shareDispatcher = new ShareDispatcher(platform, this);
            //mob 分享内容设置
            ShareContent.getInstance(MobSDK.getContext())
                    .setUrl(url)//公共的链接
                    .setImageUrl(imgPath)//公共的图片
                    .setText(content)//公共的描述文字
                    .setTitle(title)//公共的分享标题
                    .setTitleUrl(url);

            //微信 QQ 微博 qq空间
            if (Facebook.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (QQ.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (Wechat.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (WechatMoments.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            } else if (SinaWeibo.NAME.equals(platform)) {
                // Weibo's text becomes the title, description and URL joined, for example "T,C U".
                ShareContent.getInstance(MobSDK.getContext())
                        .setUrl(url)
                        .setText(title + "," + content + " " + url)
                        .setSite(getString(R.string.app_name))
                        .setSiteUrl(url);
                shareDispatcher.dispatchShare(1);
            } else if (QZone.NAME.equals(platform)) {
                shareDispatcher.dispatchShare(4);
            }
            //TWITTER 比较特殊，只有个分享描述文字
            else if (platform.equals(Twitter.NAME)) {
                ShareContent.getInstance(MobSDK.getContext())
                        .setUrl(url)
                        .setText(title + "," + content + " " + url)
                        .setSite(getString(R.string.app_name))
                        .setSiteUrl(url);
                shareDispatcher.dispatchShare(1);
            }
            // instagram特殊，限制自己的方式
            else if (platform.equals(Instagram.NAME)) {
                // Instagram gets the text "C U" for content C and URL U here, with no video
                // download as in shareShowItem.
                ShareContent.getInstance(MobSDK.getContext())
                        .setUrl(url)
                        .setTitle(title)
                        .setText(content + " " + url)
                        .setSite(getString(R.string.app_name))
                        .setSiteUrl(url);
                shareDispatcher.dispatchShare(1);

            }
        }


    }

    /**
     * Appends a fixed watermark instruction to the URL as a query: after '&' when the URL already
     * contains '?', otherwise after '?'. For example, "p.jpg" becomes "p.jpg?watermark/…" and
     * "p.jpg?x=1" becomes "p.jpg?x=1&watermark/…"; null stays null.
     */
    public String addWatermark(String photo) {
        if (photo != null) {
            if (photo.contains("?")) {
                photo += "&watermark/1/image/aHR0cDovLzd4aWxrZi5jb201LnowLmdsYi5xaW5pdWNkbi5jb20vMjAxNy8xMS8yNC8xNi81Mi8xZDZiY2Q5ZDIzZWY0YmEwYmM1ZWUzNmI2ZTA2MDM4ZC5wbmc=/dissolve/80/gravity/Center/ws/1";
            } else {
                photo += "?watermark/1/image/aHR0cDovLzd4aWxrZi5jb201LnowLmdsYi5xaW5pdWNkbi5jb20vMjAxNy8xMS8yNC8xNi81Mi8xZDZiY2Q5ZDIzZWY0YmEwYmM1ZWUzNmI2ZTA2MDM4ZC5wbmc=/dissolve/80/gravity/Center/ws/1";
            }
            return photo;
        }
        return null;
    }

    /**
     * ShareSDK success callback. It closes the progress dialog and posts ShareComplete(true) on
     * the main bus; for every type except SightPlus it also shows a toast and records analytics
     * under the platform name.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        if (activity != null) {
            ProgressUtils.dismissProgressDialog();
            EventBusHolder.mainBus.post(new ShareComplete(true));
            if (shareType != ShareType.Share_SightPlus) {
                String type = platform.getName();
                Toast.makeText(activity, activity.getString(R.string.ssdk_oks_share_completed), Toast.LENGTH_SHORT).show();
                if (!TextUtils.isEmpty(type)) {
                    String showShareType = "";
                    Map<String, String> singleHashMap = new HashMap<>();
                    // The label is added only when a show item was shared through shareShowItem in
                    // this fragment.
                    if (showItem != null) {
                        singleHashMap.put("label", showItem.getActivityId());
                    }
                    // Only Moments, WeChat, Weibo, QZone and QQ map to a tracking constant.
                    // Facebook, Twitter and Instagram leave showShareType empty, and the events
                    // below are still sent with that empty name.
                    if (type.equals(WechatMoments.NAME)) {
                        showShareType = DataTrackConstants.ShowMomentsButton;
                    } else if (type.equals(Wechat.NAME)) {
                        showShareType = DataTrackConstants.ShowWechatButton;
                    } else if (type.equals(SinaWeibo.NAME)) {
                        showShareType = DataTrackConstants.ShowWeiboButton;
                    } else if (type.equals(QZone.NAME)) {
                        showShareType = DataTrackConstants.ShowQZoneButton;
                    } else if (type.equals(QQ.NAME)) {
                        showShareType = DataTrackConstants.ShowQQfriendsButton;
                    }

                    // Logs the same event name and map twice, once through StatisticsApi and once
                    // through MobclickAgent.
                    StatisticsApi.logEventWithMap(activity, showShareType, "click", singleHashMap);
                    MobclickAgent.onEvent(activity, showShareType, singleHashMap);

                    Map<String, String> maps = new HashMap<>();
                    maps.put("type", showShareType);
                    if (showItem != null) {
                        maps.put(DataTrackConstants.showid, showItem.getId());
                        maps.put("ieid", showItem.getIeId());
                    }
                    // A third record goes out as a tracker request carrying the type and, when a
                    // show item exists, its ids; the request is enqueued rather than run inline.
                    TrackerBuilder.create().eventTracker().trackEvent(DataTrackConstants.ShowShareType, maps)
                            .enqueue(RequestCallbackFactory.createCallback());
                }
            }
        }
    }

    /**
     * Failure callback. It posts ShareComplete(false) before closing the progress dialog, and
     * shows the failure toast except for SightPlus shares.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (activity != null) {
            EventBusHolder.mainBus.post(new ShareComplete(false));
            ProgressUtils.dismissProgressDialog();
            if (shareType != ShareType.Share_SightPlus) {
                ArLog.d("onError", "i=" + i);
                Toast.makeText(activity, activity.getString(R.string.ssdk_oks_share_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Cancel only closes the progress dialog; unlike the other two callbacks, it posts no
     * ShareComplete event and shows no toast.
     */
    @Override
    public void onCancel(Platform platform, int i) {
        if (activity != null) {
            ProgressUtils.dismissProgressDialog();
            if (shareType != ShareType.Share_SightPlus) {
                ArLog.d("onCancel", "i=" + i);
            }
        }
    }

    /**
     * Throws for a null or empty name. Only Facebook is checked: if ShareSDK reports its client as
     * not valid, the progress dialog is closed, a toast explains why, and false stops the share.
     * Every other platform returns true.
     */
    private boolean checkPlatformAvailable(String name) {
        if (name == null || name.length() == 0) {
            throw new NullPointerException("platform name is null");
        }
        if (Facebook.NAME.equals(name) && !ShareSDK.getPlatform(name).isClientValid()) {
            ProgressUtils.dismissProgressDialog();
            Toaster.showCustomToast(activity, getString(R.string.facebook_client_inavailable));
            return false;
        }
        return true;
    }
}
