/*
 * Shows the page from the "link" extra in a WebView with JavaScript enabled, titled by the
 * "arname" extra, using the settings-about layout.
 */
package cn.garretix.sightplus.general.utils;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cn.garretix.sightplus.R;

import com.calletix.weldevo.commonframe.base.BaseActivity;

/**
 * 加载网页用的  可共用
 */

public class ViewWebViewActivity extends BaseActivity {

    private WebView webView;
    private TextView tvCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView; on the fallback path it applies a tint to this window.
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_settings_about);
        webView = (WebView) findViewById(R.id.settings_about_html);
        tvCenter = (TextView) findViewById(R.id.nav_center_text);
        String link = getIntent().getStringExtra("link");
        String arName = getIntent().getStringExtra("arname");
        // A missing or empty title leaves the layout's own text in place.
        if (arName != null && arName.length() > 0) {
            tvCenter.setText(arName.toString());
        }
        // Without a link the WebView stays blank and JavaScript stays off.
        if (link != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(link);
        }
    }
}
