/*
 * Shows a web page whose right navigation button opens an options dialog. The activity listens for
 * the option clicks. Each option first closes the dialog, then shares the "load_url" intent extra
 * to WeChat friends or Moments through OnekeyShare, copies it to the clipboard, or opens it in an
 * external app with a view intent.
 */
package cn.garretix.sightplus.domain.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Web page whose right navigation button opens options to share the link, copy it or open it in a browser.
 */
public class WebBrowserViewActivity extends WebViewActivity implements  View.OnClickListener{

    /**
     * One dialog instance is created with the activity and shown again on each button press.
     */
    BrowserDialogFragment optionsDialog = new BrowserDialogFragment();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseHelper().setRightNaviIcon(R.drawable.web_share);
    }

    @Override
    protected void onRightNaviBtnClick(View v) {
        super.onRightNaviBtnClick(v);
        optionsDialog.show(getFragmentManager(),"bowser_option");
    }

    @Override
    public void onClick(View v) {
        // Closes the options dialog before acting, so the share screen or browser is not opened
        // behind it.
        if(optionsDialog!=null && optionsDialog.isVisible()){
            optionsDialog.dismiss();
        }
        switch (v.getId()){
            case R.id.web_wechat_friend://分享微信好友
               loadUrl(Wechat.NAME);
                break;
            case R.id.web_wechat_moments://分享朋友圈
                loadUrl(WechatMoments.NAME);
                break;
            case R.id.web_copy_link://复制链接
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied link is the same "load_url" extra the share and browser options use.
                ClipData clipData = ClipData.newRawUri("URL", Uri.parse(getIntent().getStringExtra("load_url")));
                clipboardManager.setPrimaryClip(clipData);
                baseHelper().showMessage(getString(R.string.copy_success));
                break;
            case R.id.web_browser:
                loadByWebType();
                break;
        }
    }

    /***
     * 分享
     */
    private void loadUrl(String tatget) {
            OnekeyShare oks = new OnekeyShare();
            if (tatget != null) oks.setPlatform(tatget);
            //关闭sso授权
            oks.disableSSOWhenAuthorize();
            // title标题
            oks.setTitle(getString(R.string.web_link));
            // titleUrl标题链接
            oks.setTitleUrl(getIntent().getStringExtra("load_url"));
            // text是分享文本
            oks.setText("视+");
            // url链接
            oks.setUrl(getIntent().getStringExtra("load_url"));
            // 启动分享GUI
            oks.show(this);

    }
    private void loadByWebType() {
        try {
            // A view intent hands the URL to whatever app handles it. Failures such as no handling
            // app are caught and only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getIntent().getStringExtra("load_url")));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
