/*
 * Shows the user agreement page in a WebView, chosen by the app's current language, and keeps link
 * navigation inside the view except for phone links.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;

import com.calletix.weldevo.commonframe.base.BaseActivity;

public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(R.string.user_agreement);

        WebView webView = (WebView) findViewById(R.id.agreement_html);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system through an ACTION_VIEW intent and all other links
                // load in the same WebView; returning true stops the WebView from loading the url
                // itself as well.
                if(url.startsWith("tel:")){
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else{
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);

        String language = ((SightPlusApplication)getApplication()).getLanguage();
        // The language string fills the one path segment before agreement.html, so each language
        // needs its own page on the server.
        webView.loadUrl(String.format("http://app.example/%s/agreement.html", language));

    }
}
