/*
 * Shows the signed-in user's invite code and level, and lets the user copy the code, enter someone
 * else's code, or share an invitation by SMS or a social platform. onCreate binds the views and
 * then calls init. init builds three tabs over three fragments in a ViewPager, restyles the
 * collapsing toolbar as the app bar scrolls, and asks the presenter to load the code. The
 * presenter answers through the InviteCodeListener callbacks, which fill the code text, the level
 * name and the level image. The copy, SMS and share actions all read the code from the inviteCode
 * TextView, so before a load succeeds they use whatever that view holds. The share dialog is kept
 * in a field so that its button handlers can dismiss it after acting.
 */
package cn.garretix.sightplus.domain.userinvite;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.FragmentAdapter;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivatePartnerFragment;
import unnamed.CampaignDescriptionFragment;
import unnamed.InviteCodeCallbacks;
import unnamed.InviteCodePresenter;
import unnamed.MyPartnerFragment;
import unnamed.ShareContent;
import unnamed.ShareDispatcher;
import unnamed.ActionSheetDialog;

public class MeUserInviteActivity extends SwipeBackActivity implements InviteCodeCallbacks.InviteCodeListener{
    @BindView(R.id.tab_invite_type)
    TabLayout tabInviteType;
    @BindView(R.id.invite_viewpager)
    ViewPager inviteViewpager;
    @BindView(R.id.level_img)
    ImageView levelImg;
    @BindView(R.id.level_name)
    TextView levelName;
    @BindView(R.id.scrollable_layout_active)
    CoordinatorLayout scrollableLayoutActive;
    @BindView(R.id.invite_toolbar)
    Toolbar inviteToolbar;
    @BindView(R.id.invite_collapsing_toolbar)
    CollapsingToolbarLayout inviteCollapsingToolbar;
    @BindView(R.id.invite_appbar)
    AppBarLayout inviteAppbar;
    @BindView(R.id.me_invite_code)
    TextView inviteCode;
    @BindView(R.id.write_invite_code)
    Button writeInviteCode;
    /**
     * Pages in tab order. Index i here must match tab i added in init, because tab positions and
     * pager positions are used interchangeably.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Appended to the SMS body, and used as both the share link and the title link.
     */
    private final String inviteUrl ="http://a.app.qq.com/o/simple.jsp?pkgname=cn.garretix.sightplus";


    /**
     * True while the expanded styling (white title, light back icon, visible write button) is
     * applied. It starts true to match the initially expanded app bar, and lets the scroll
     * listener restore that styling only once after a collapse.
     */
    private boolean expanded = true;
    /**
     * Built with this activity as its listener, so results of load and verify calls arrive at the
     * callbacks below.
     */
    InviteCodePresenter inviteCodePresenter = new InviteCodePresenter(this);
    Unbinder unbinder;

    private ActionSheetDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_user_invite);
        // Binding must come after setContentView so the annotated views exist, and before init,
        // which uses every bound field.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.statusBarTranslucent(this);
        init();
    }

    private void init(){
        // Clears any existing tabs so that the three added here line up one to one with the
        // fragments list.
        tabInviteType.removeAllTabs();
        tabInviteType.addTab(tabInviteType.newTab().setText(R.string.campaingn_des));
        tabInviteType.addTab(tabInviteType.newTab().setText(R.string.my_partner));
        tabInviteType.addTab(tabInviteType.newTab().setText(R.string.activate_partner));
        tabInviteType.setTabGravity(TabLayout.GRAVITY_FILL);
        tabInviteType.setTabMode(TabLayout.MODE_SCROLLABLE);

        inviteCollapsingToolbar.setExpandedTitleColor(Color.parseColor("#FFFFFF"));
        inviteCollapsingToolbar.setCollapsedTitleTextColor(Color.parseColor("#333333"));

        inviteAppbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // 随折叠程度调整工具栏背景透明度；折叠过半时切换为深色标题与返回图标并隐藏填写邀请码按钮
                float percent = Math.abs(offset * 1.0f) / appBarLayout.getTotalScrollRange();

                // percent runs from 0 (fully expanded) to 1 (fully collapsed). For example, with a
                // scroll range of 400 and an offset of -100 it is 0.25, so the white background
                // gets alpha (int)(255 * 0.25) = 63.
                inviteToolbar.setBackgroundColor(withAlpha(getResources().getColor(R.color.white), percent));

                // The threshold uses integer division, so a range of 401 gives 200. This branch
                // reruns on every callback past the midpoint. The else branch also requires
                // !expanded, so the light styling is reapplied only once on the way back.
                if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() / 2) {
                    inviteToolbar.setTitleTextColor(Color.parseColor("#000000"));
                    inviteToolbar.setNavigationIcon(R.drawable.back_icon_black);
                    writeInviteCode.setVisibility(View.GONE);
                    expanded = false;

                } else if (Math.abs(offset) < appBarLayout.getTotalScrollRange() / 2 && !expanded) {
                    expanded = true;
                    inviteToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
                    inviteToolbar.setNavigationIcon(R.drawable.icon_back);
                    writeInviteCode.setVisibility(View.VISIBLE);
                }
            }
        });

        // A tap on the navigation icon behaves like the system back button.
        inviteToolbar.setNavigationOnClickListener(v -> MeUserInviteActivity.this.onBackPressed());
        // Loaded once per creation; the result arrives through onInviteCodeLoaded or
        // onInviteCodeFailed.
        inviteCodePresenter.loadInviteCode(((SightPlusApplication) getApplication()).user().getToken());

        CampaignDescriptionFragment campaignDescriptionFragment = CampaignDescriptionFragment.newInstance("","");

        MyPartnerFragment myPartnerFragment = MyPartnerFragment.newInstance(1);
        ActivatePartnerFragment activatePartnerFragment = ActivatePartnerFragment.newInstance(1);

        fragments.add(campaignDescriptionFragment);
        fragments.add(myPartnerFragment);
        fragments.add(activatePartnerFragment);

        FragmentAdapter inviteAdapter = new FragmentAdapter(getSupportFragmentManager());

        // The adapter gets this same list, so the list order fixes the page order.
        inviteAdapter.setList(fragments);
        inviteViewpager.setAdapter(inviteAdapter);


        // A tab tap moves the pager. The page-change listener added below moves the tab selection
        // when the user swipes, which keeps the two in step both ways.
        tabInviteType.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                inviteViewpager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        inviteViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabInviteType));
        // With three pages, a limit of 2 keeps every page alive whichever one is shown, so swiping
        // never recreates the fragments.
        inviteViewpager.setOffscreenPageLimit(2);
    }

    /**
     * Dispatches by view id. Clicks reach here through the generated binding's listeners.
     */
    @OnClick({R.id.copy_invite_code, R.id.write_invite_code, R.id.invite_now})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_invite_code:
                copyInviteCode();
                break;
            case R.id.write_invite_code:
                openWriteInviteCodeDialog();
                break;
            case R.id.invite_now:
                openShareDialog();
                break;
        }
    }

    private void copyInviteCode(){
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies whatever text the view shows at that moment, whether or not a load has succeeded.
        cmb.setText(inviteCode.getText().toString());
        Toaster.showToast(SightPlusApplication.getContext(), R.string.copy_success);
    }

    private void openWriteInviteCodeDialog(){
        ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_invite_code)
                .createAndShow();
        // The input field is looked up once on the shown dialog and read only when the confirm
        // button is pressed.
        EditText etCode = (EditText) dialog.findViewById(R.id.et_invite_code);
        dialog.setClickListener(R.id.cancel, v -> dialog.dismiss());
        dialog.setClickListener(R.id.make_sure, v -> {
            SightPlusApplication.UserInfo userInfo = SightPlusApplication.getApplication().user();
            // With no signed-in user, no request is sent but the dialog still closes. A verify
            // result comes back through onVerifySuccess or onVerifyFailed.
            if (userInfo != null) {
                inviteCodePresenter.verifyInviteCode(userInfo.getToken(), etCode.getText().toString());
            }
            dialog.dismiss();
        });
    }

    private void openShareDialog(){
        ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_invite_share)
                .createAndShow();
        // Kept in a field so that shareDialogOnClick and doSendSMS, which run from this dialog's
        // buttons, can close it.
        shareDialog = dialog;

        dialog.setClickListener(R.id.cancel, v -> dialog.dismiss());
        // Each platform button passes that platform's NAME constant to shareDialogOnClick. The
        // message button goes to SMS instead.
        shareDialog.setClickListener(R.id.invite_wechat, v -> {
            shareDialogOnClick(Wechat.NAME);
        });
        shareDialog.setClickListener(R.id.invite_moment, v -> {
            shareDialogOnClick(WechatMoments.NAME);
       });
        shareDialog.setClickListener(R.id.invite_weibo, v -> {
            shareDialogOnClick(SinaWeibo.NAME);
       });
        shareDialog.setClickListener(R.id.invite_qq, v -> {
            shareDialogOnClick(QQ.NAME);
       });
        shareDialog.setClickListener(R.id.invite_qzon, v -> {
            shareDialogOnClick(QZone.NAME);
       });
        shareDialog.setClickListener(R.id.invite_msg, v -> {
            doSendSMS();
       });
    }

    @SuppressLint("StringFormatInvalid")
    private void doSendSMS(){
            // SENDTO with an empty smsto: address opens a messaging app with no recipient filled
            // in, leaving the user to choose one.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // The body is the join_us text formatted with the current code, with the invite link
            // appended directly after it and no separator.
            intent.putExtra("sms_body",String.format(getString(R.string.join_us),inviteCode.getText().toString()) + inviteUrl);
            startActivity(intent);
            // Guarded because the field is set only once openShareDialog has run.
            if(shareDialog!=null){
                shareDialog.dismiss();
            }

    }

    @Override
    public void onInviteCodeLoaded(InviteCodeModel model) {
        // Expects result to be present. role must be a decimal string from 1 up to the length of
        // identity_level, otherwise parsing or indexing throws.
        inviteCode.setText(model.result.inviteCode);
        String[] identityLevels = MeUserInviteActivity.this.getResources().getStringArray(
                R.array.identity_level);
        levelName.setText(identityLevels[Integer.parseInt(model.result.role)-1]);
        String title = "title_level_"+model.result.role;
        // getIdentifier returns 0 when no drawable has that name.
        int resId = MeUserInviteActivity.this.getResources().getIdentifier(title, "drawable", MeUserInviteActivity.this.getPackageName());
        levelImg.setImageResource(resId);
    }

    @Override
    public void onInviteCodeFailed() {

    }

    @Override
    public void onVerifySuccess(CommonResponse commonResponse) {
        ArLog.d(TAG,"commonResponse"+commonResponse.errorCode);
        Toaster.showCustomToast(SightPlusApplication.getContext(), getString(R.string.have_succeeded));
    }

    @Override
    public void onVerifyFailed(CommonResponse commonResponse) {
        // The server's errorCode string is shown directly as the toast text.
        Toaster.showToast(SightPlusApplication.getContext(), commonResponse.errorCode);
    }

    @SuppressLint("StringFormatInvalid")
    private void shareDialogOnClick(String platform) {
        // The content is filled in before the dispatcher is created and asked to share. Its text
        // reuses the same join_us format as the SMS, but without the link appended.
        ShareContent shareContent = ShareContent.getInstance(MobSDK.getContext());
        shareContent.setUrl(inviteUrl);  //分享链接
        shareContent.setText(String.format(getString(R.string.join_us),inviteCode.getText().toString())); //分享描述
        shareContent.setTitleUrl(inviteUrl);
        ShareDispatcher shareDispatcher = new ShareDispatcher(platform, null);
        shareDispatcher.dispatchShare(4);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    /**
     * Scales only the alpha channel and keeps the colour channels. For example, white 0xFFFFFFFF
     * with alpha 0.5 gives a = (int)(255 * 0.5) = 127. alpha is expected to lie in 0..1, and the
     * cast truncates toward zero.
     */
    public int withAlpha(int color, float alpha) {
        int a = Color.alpha(color);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        return Color.argb((int) (a * alpha), r, g, b);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding clears the bound view fields, so none of them may be used after this point.
        unbinder.unbind();
    }
}
