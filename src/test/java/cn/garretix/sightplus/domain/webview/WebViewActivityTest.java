/*
 * Starts WebViewActivity and WebBrowserViewActivity with a "load_url" extra and checks them
 * through Robolectric's ShadowWebView. The checks cover the URL loaded, the title, and how the
 * error view reacts when the test calls the WebViewClient and WebChromeClient callbacks itself.
 * The URL points at port 1 on the local host and every page event is driven by hand, so nothing
 * depends on a page actually loading. The browser test opens the options dialog fragment and
 * checks the clipboard, the toast and the outgoing VIEW intent.
 */
package cn.garretix.sightplus.domain.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.garretix.sightplus.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page screen (its URL and title, the error view and its retry) and the in-app browser's
 * options.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "http://127.0.0.1:1/help.html";

    /**
     * The WebView is expected as the first child of refreshLayout.
     */
    private static WebView webView(WebViewActivity activity) {
        return (WebView) ((android.view.ViewGroup) activity.findViewById(R.id.refreshLayout)).getChildAt(0);
    }

    /** The text of the app's last toast, which shows its own view. */
    private static String toast() {
        // Idles the main looper so a toast posted there has been shown. A toast with its own view
        // is read from that view's text id; otherwise the shadow's plain toast text is used.
        shadowOf(Looper.getMainLooper()).idle();
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void thePageLoadsItsUrlUnderItsTitleAndTheErrorViewRetries() {
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("load_url", URL).putExtra("title", "Help")).setup().get();
        ShadowWebView web = shadowOf(webView(activity));
        assertEquals(URL, web.getLastLoadedUrl());
        assertEquals("Help", ((TextView) activity.findViewById(R.id.tv_navi_title)).getText().toString());
        // A title from the page replaces the one passed in the intent.
        web.getWebChromeClient().onReceivedTitle(webView(activity), "Help centre");
        assertEquals("Help centre", ((TextView) activity.findViewById(R.id.tv_navi_title)).getText().toString());

        // WebResourceRequest is an interface, so a dynamic proxy supplies it. It answers
        // isForMainFrame with true and getUrl with the page URL, and null for every other method.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? Boolean.TRUE : method.getName().equals("getUrl") ? Uri.parse(URL) : null);
        web.getWebViewClient().onReceivedError(webView(activity), request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "offline"; }
        });
        View error = activity.findViewById(R.id.web_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(activity.getString(R.string.found_net_wrong), toast());
        // A finish event that follows an error must leave the error view showing.
        web.getWebViewClient().onPageFinished(webView(activity), URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Loading about:blank first means the next assertion can only pass if the retry button
        // loaded the page URL again.
        webView(activity).loadUrl("about:blank");
        activity.findViewById(R.id.found_try_reload).performClick();
        assertEquals(URL, web.getLastLoadedUrl());
        // After the retry, the next finish event hides the error view.
        web.getWebViewClient().onPageFinished(webView(activity), URL);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void theBrowserCopiesTheLinkAndOpensItOutside() {
        WebBrowserViewActivity activity = Robolectric.buildActivity(WebBrowserViewActivity.class,
                new Intent().putExtra("load_url", URL)).setup().get();
        activity.findViewById(R.id.rightBtn).performClick();
        // Runs pending fragment transactions and idles the looper so the fragment tagged
        // "bowser_option" exists and its dialog is built before the lookup.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment options = (DialogFragment) activity.getFragmentManager().findFragmentByTag("bowser_option");
        options.getDialog().findViewById(R.id.web_copy_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is copied as a URI clip, so it is read through getUri and not as text.
        assertEquals(URL, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals(activity.getString(R.string.copy_success), toast());

        activity.findViewById(R.id.rightBtn).performClick();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The options reference from the first opening is used again after reopening; the click
        // goes to its dialog.
        options.getDialog().findViewById(R.id.web_browser).performClick();
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        // The external browser is reached through an ACTION_VIEW intent carrying the same URL.
        assertEquals(URL, outside.getDataString());
    }
}
