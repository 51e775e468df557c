/*
 * Shows the about page in a WebView, loading a URL built by formatting
 * RequestWrapper.About_SightPlus with the app's current language. Navigation stays inside the
 * WebView except for "tel:" links, which are handed to an ACTION_VIEW intent.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.net.RequestWrapper;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.base.BaseActivity;

public class SettingsAboutActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_settings_about);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(getString(R.string.about));
        webView = findViewById(R.id.settings_about_html);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true in both branches means the WebView never performs the load
                // itself; non-tel URLs are loaded again explicitly in the same view.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        String language = ((SightPlusApplication) getApplication()).getLanguage();
        String url = String.format(RequestWrapper.About_SightPlus, language);
        webView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        // The page is reloaded every time the activity pauses, before the superclass handles the
        // pause.
        webView.reload();
        super.onPause();
    }
}
