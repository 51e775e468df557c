package cn.garretix.sightplus.domain.webview;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.LoginActivity;
import cn.garretix.sightplus.general.utils.DensityUtil;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.KeyboardListenRelativeLayout;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import unnamed.LoginContract;
import unnamed.LoginDuibaPresenter;
import unnamed.Logger2;

/**
 * Implements LoginCallback so that the presenter, built with this activity at field
 * initialisation, can report the token-login result back here.
 */
public class WebViewActivity extends SwipeBackActivity implements View.OnClickListener, LoginContract.LoginCallback {

    private static final String tag = WebViewActivity.class.getSimpleName();
    protected View naviBar;
    protected WebView webView;
    protected Handler handler;
    SwipeRefreshLayout swipeRefreshLayout;
    private TextView titleView;
    private RelativeLayout errorLayout;
    private TextView reloadView;
    private String keyboardShowFunction;
    private String keyboardHideFunction;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Last URL that went through the default branch of shouldOverrideUrlLoading. It is sent to
     * LoginActivity as the return target when the page asks for login, and is null until the page
     * first navigates.
     */
    private String currentUrl;
    /**
     * The URL used by loadUrl and by the reload button. It starts as load_url and is replaced by
     * the presenter's result after a token login.
     */
    private String url;
    private String page;
    private String clickAction;

    /**
     * Set from need_reloadurl. The first onPageFinished then loads load_url once more and clears
     * it, so the extra reload happens only once per onCreate.
     */
    private boolean needReloadUrl = false;

    private int naviBackgroundResId = -1;
    private String type = "";
    private int counter = 0;
    private int retryCount = 0;
    private boolean onEventEnabled = false;
    private int layerType = View.LAYER_TYPE_HARDWARE;

    private ValueAnimator progressAnimator = new ValueAnimator();
    private boolean useWebHistory = true;

    private LoginDuibaPresenter presenter = new LoginDuibaPresenter(this);
    private int webType;
    private String redirectUrl;
    private ProgressBar progressBar;
    /**
     * Height in dp; addProgressBar converts it to pixels with DensityUtil.
     */
    private int progressBarHeight = 3;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The js extra goes straight to loadUrl, so a javascript: string sent with this action
            // runs in the page currently shown.
            if (intent != null && intent.getAction().equals("ACTION_WEBVIEW_HANDLEJS")) {
                if (webView != null) {
                    webView.loadUrl(intent.getStringExtra("js"));
                }
            } else if (intent != null && intent.getAction().equals("ACTION_WEBVIEW_LOGIN_SUCCESS")) {
                intent.getStringExtra("web_url");
                String url = null;
                try {
                    if (!TextUtils.isEmpty(url)) {
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private KeyboardListenRelativeLayout.OnKeyboardStateChangedListener keyboardListener = new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
        @Override
        public void onKeyboardStateChanged(int state) {
            // Each state code from KeyboardListenRelativeLayout is only logged, except -2. For -2
            // the page function named in keyboardHideFunction is called as javascript:name()
            // through postLoadUrl, so it runs after the current event finishes.
            switch (state) {
                case -3:
                    Logger2.info(tag, "Keyboard show");
                    if (!TextUtils.isEmpty(keyboardShowFunction)) {
                    }
                    break;
                case -2:
                    Logger2.info(tag, "Keyboard hide");
                    if (!TextUtils.isEmpty(keyboardHideFunction)) {
                        String url = "javascript:" + keyboardHideFunction + "()";
                        postLoadUrl(url);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        // Set by either onReceivedError overload for a main-frame failure, so the next
        // onPageFinished leaves the error layout visible. onPageFinished then resets it for the
        // following load.
        boolean pageError = false;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns true, meaning the URL is handled here, for tel: and the login scheme. Other
            // URLs defer to the default WebViewClient, which returns false so the WebView loads
            // them itself.
            boolean overrided = true;

            if (url != null && url.startsWith("tel:")) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                // The call starts only if CALL_PHONE is already granted. Otherwise nothing happens
                // and no permission prompt appears, because true is still returned.
                if (ActivityCompat.checkSelfPermission(WebViewActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentPhone);
                }
            } else if (url != null && url.contains("sightplus://duiba/login")) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // This branch does not update currentUrl, so the value sent is the page that held
                // the login link.
                intent.putExtra("web_redirect_url", currentUrl);
                startActivity(intent);
            } else {
                currentUrl = url;
                overrided = super.shouldOverrideUrlLoading(view, url);
            }

            return overrided;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // After a failed main-frame load, pageError is true, so this check leaves the error
            // layout up. A later successful load finds the flag false and hides it.
            if (!pageError) {
                errorLayout.setVisibility(View.GONE);
            }
            pageError = false;
            String pageTitle = view.getTitle();
            showTitle(pageTitle);

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            Intent intent = getIntent();
            // scroll_percent is a fraction of the rendered height. With content height 2000, scale
            // 1.5 and 0.5, newY = 1500 + 20 = 1520. This runs after every finished page while the
            // extra is set, including later navigations and reloads.
            final float scrollPercent = intent.getFloatExtra("scroll_percent", 0);
            if (scrollPercent != 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int newY = (int) (webView.getContentHeight() * webView.getScale() * scrollPercent) + 20;
                        webView.scrollTo(0, newY);
                    }
                }, 100);
            }

            // The reload goes through loadUrl, so its own onPageFinished runs again, but the flag
            // is already false by then.
            if (needReloadUrl) {
                Intent intent1 = getIntent();
                String url1 = intent1.getStringExtra("load_url");
                if (!TextUtils.isEmpty(url1)) {
                    webView.loadUrl(url1);
                }
                needReloadUrl = false;
            }
        }


        // This is the API 23+ callback. Only main-frame failures show the error layout and toast,
        // so a failed image or script leaves the page in place.
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (request.isForMainFrame()) {
                errorLayout.setVisibility(View.VISIBLE);
                pageError = true;
                Toaster.showToast(getApplicationContext(), R.string.found_net_wrong);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Since the overload above calls super, this legacy overload can also be reached on
            // API 23 and above. The SDK guard stops a second error layout and toast for the same
            // failure there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                errorLayout.setVisibility(View.VISIBLE);
                pageError = true;
                Toaster.showToast(getApplicationContext(), R.string.found_net_wrong);
            }
        }
    };
    private Handler messageHandler = new MainHandler();

    private WebChromeClient webChromeClient = new WebChromeClient() {

        // The bar is a child of the WebView, so it sits over the top of the page. It hides at 100
        // and reappears on the next partial progress value.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar != null) {
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            showTitle(title);
        }

        // Returning true tells the WebView that this activity owns filePathCallback and will
        // answer it. onActivityResult does so for request code 11111.
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            WebViewActivity.this.openFileChooser(filePathCallback);
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WEBVIEW_HANDLEJS");
        intentFilter.addAction("ACTION_WEBVIEW_LOGIN_SUCCESS");
        // Not exported, so only the app itself can hand the page a script to run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }

        // Created before any view work, because postLoadUrl and the scroll-restore post in
        // onPageFinished both queue on this handler.
        handler = new Handler();
        setContentView(R.layout.activity_webview_base);
        baseHelper().setLeftNaviIcon(R.drawable.back_icon_black);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if (type == null) {
            type = "";
        }

        KeyboardListenRelativeLayout keyboardListenRelativeLayout = (KeyboardListenRelativeLayout) findViewById(R.id.relative_keyboard_listen);
        keyboardListenRelativeLayout.setOnKeyboardStateChangedListener(keyboardListener);
        naviBar = findViewById(R.id.naviBar);

        titleView = (TextView) findViewById(R.id.tv_navi_title);
        errorLayout = (RelativeLayout) findViewById(R.id.web_error_layout);
        reloadView = (TextView) findViewById(R.id.found_try_reload);
        reloadView.setOnClickListener(this);

        // If construction throws NullPointerException, webView stays null and load_url is handed
        // to another app through ACTION_VIEW.
        try {
            webView = new WebView(this);
        } catch (NullPointerException e) {
            // No WebView available: hand the url to an external browser
            url = getIntent().getStringExtra("load_url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                finish();
            }
            // Returns before any WebView setup, so the rest of onCreate, including loadByWebType,
            // is skipped on this path.
            return;
        }

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        initRefreshLayout();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is added in code as the single full-size child of the refresh layout. That
        // is why onDestroy can detach it with removeAllViews on that layout.
        swipeRefreshLayout.addView(webView, layoutParams);

        // Settings, clients, the download listener and the JS interface are all attached here,
        // before loadByWebType starts the first load.
        setupWebView();
        addProgressBar();
        // Pull-to-refresh is turned off, so the onRefresh listener set in initRefreshLayout only
        // fires if this is enabled again.
        swipeRefreshLayout.setEnabled(false);

        intent = getIntent();
        if (intent == null) {
            Logger2.error(tag, "Invalid argument: intent is null");
            finish();
        }

        naviBackgroundResId = intent.getIntExtra("naviBackgroundResId", -1);
        if (naviBackgroundResId > -1) {
        }

        setNavigation(intent.getBooleanExtra("is_show_nav", true), intent.getStringExtra("title"));
        needReloadUrl = intent.getBooleanExtra("need_reloadurl", false);
        url = intent.getStringExtra("load_url");
        webType = intent.getIntExtra("web_type", -1);
        redirectUrl = intent.getStringExtra("web_redirect_url");

        onEventEnabled = intent.getBooleanExtra("onEvent", false);
        page = intent.getStringExtra("page");
        clickAction = intent.getStringExtra("click");
        // Must stay last, because it reads url, webType and redirectUrl, which are assigned just
        // above.
        loadByWebType();
    }

    private void loadByWebType() {
        // web_type 12345 selects the token path. Any other value, including the default -1 when
        // the extra is absent, loads url directly.
        switch (webType) {
            case 12345:
                loadWithToken();
                break;
            default:
                loadUrl(url);
                break;
        }
    }

    /**
     * Uses the in-memory user token, falling back to the one saved through ProfileUtil when that
     * is empty. The answer arrives later in onLoginSuccess or onLoginFailure, and both hide the
     * loading view shown here.
     */
    private void loadWithToken() {
        baseHelper().showLoading();

        SightPlusApplication application = (SightPlusApplication) getApplication();
        SightPlusApplication.UserInfo user = application.user();

        String token;
        if (TextUtils.isEmpty(user.getToken())) {
            token = ProfileUtil.getUserInfo(application, "token");
        } else {
            token = user.getToken();
        }

        presenter.loginDuiba(token, redirectUrl);
    }

    /**
     * The emptiness check reads the field while the load uses the parameter. Both callers pass the
     * field, so the two are the same value.
     */
    private void loadUrl(String url) {
        Logger2.debug(tag, "webUrl=" + this.url);
        if (!TextUtils.isEmpty(this.url)) {
            if (!this.url.startsWith("http://") && !this.url.startsWith("https://") && this.url.startsWith("file:///")) {
            }

            webView.loadUrl(url);
            startProgressAnimation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        webType = intent.getIntExtra("web_type", -1);
        redirectUrl = intent.getStringExtra("web_redirect_url");
        loadByWebType();
    }

    private void addProgressBar() {
        if (webView != null) {
            // AbsoluteLayout params with x = 0 and y = 0 pin the bar to the top-left of the
            // WebView, filling its width. For example, 3 dp becomes 9 px at a density of 3.
            progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, progressBarHeight), 0, 0));
            Drawable drawable = getResources().getDrawable(R.drawable.webview_progress);
            progressBar.setProgressDrawable(drawable);
            webView.addView(progressBar);
        }
    }

    @Override
    public void onLoginSuccess(BaseModel result) {
        baseHelper().hideLoading();
        if (result != null) {
            CommonResponse response = (CommonResponse) result;
            this.url = response.result;
            loadUrl(url);
        }
    }

    @Override
    public void onLoginFailure(BaseModel result) {
        baseHelper().hideLoading();
        if (result != null) {
            CommonResponse response = (CommonResponse) result;
            // Toaster.getMessage turns the server's errorMessage into the text shown. Nothing is
            // loaded after a failure.
            baseHelper().showMessage(Toaster.getMessage(getApplicationContext(), response.errorMessage));
        }
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.font_blue, R.color.font_blue, R.color.font_blue, R
                .color.font_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whatever page the WebView currently shows, not the url field.
                webView.reload();
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLeftNaviBtnClick(View navi_left_btn) {
        // When useWebHistory is on, the navigation button first steps back through the page
        // history. It leaves the screen only when there is no history to go back to.
        if (useWebHistory && webView.canGoBack()) {
            webView.goBack();
        } else {
            webView.loadUrl("");
            baseHelper().onNaviBack();
            super.onLeftNaviBtnClick(navi_left_btn);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

        // Back is consumed here: it steps back through the page history or finishes. Unlike the
        // navigation button, it ignores useWebHistory. The menu key is consumed with no action.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        webView.loadUrl("");
                        finish();
                    }
                    return true;
                case KeyEvent.KEYCODE_MENU:
                    return true;
                default:
            }
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // The empty catch covers that.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
        // The WebView is detached from its parent before stopLoading and destroy are called on it.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.removeAllViews();
        }

        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }

        webView = null;
        swipeRefreshLayout = null;

        // Whoever started this activity for a result receives RESULT_OK however the page ended.
        setResult(RESULT_OK);
        super.onDestroy();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        WebSettings settings = webView.getSettings();
        // The suffix is appended to the platform's default user agent string, so pages still see
        // the normal browser agent followed by it.
        String ua = settings.getUserAgentString() + " fkls_student";
        settings.setUserAgentString(ua);
        Logger2.error(tag, "UserAgent=" + settings.getUserAgentString());
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // One app-private directory serves as both the Web SQL database path and the geolocation
        // database path.
        String databasePath = this.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(databasePath);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load, including reloads and back navigation, fetch from the
        // network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.requestFocusFromTouch();
        setChromeClient();
        setViewClient();
        DownloadHandler downloadHandler = new DownloadHandler();
        webView.setDownloadListener(downloadHandler);

        addJsInterface();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.found_try_reload:
                // Reloads the original url, not currentUrl, so after an error the user returns to
                // the starting page.
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                }
                break;
        }
    }

    protected void setChromeClient() {
        webView.setWebChromeClient(webChromeClient);
    }

    protected void setViewClient() {
        webView.setWebViewClient(webViewClient);
    }


    @SuppressLint("JavascriptInterface")
    protected void addJsInterface() {
        // Pages see this object as window.html. Only methods annotated @JavascriptInterface would
        // be callable from script on API 17 and above.
        webView.addJavascriptInterface(new JsInterface(), "html");
    }

    public void postLoadUrl(final String url) {
        // Queued on the main handler, so callers on other threads or inside listener callbacks do
        // not touch the WebView directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    public void setNavigation(boolean showNav, String title) {
        if (showNav) {
            showTitle(title);
        } else {
            naviBar.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
        }
    }

    private void showTitle(String title) {
        baseHelper().setNaviTitle(title);
    }

    private void startProgressAnimation() {
        // One animator is shared across loads. It is cancelled before reuse so that a new load
        // restarts it from 0, animating to 90 over 2000 ms.
        progressAnimator.cancel();
        progressAnimator.setDuration(2000);
        progressAnimator.setIntValues(0, 90);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
            }
        });
        progressAnimator.start();
    }

    private void openFileChooser(ValueCallback<Uri[]> filePathCallback) {
        int FILECHOOSER_RESULTCODE_MARSHMALLOW = 11111;
        // Kept so onActivityResult can answer it. The chooser offers only openable image content,
        // and request code 11111 is the one onActivityResult matches.
        this.filePathCallback = filePathCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, FILECHOOSER_RESULTCODE_MARSHMALLOW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        int FILECHOOSER_RESULTCODE = 2652;
        // Two request codes are handled: 2652 answers the single-Uri uploadMessage, and 11111
        // answers filePathCallback. A cancelled pick or missing data gives null, passed on as-is
        // or as an empty array. Each callback is cleared after one answer so it is answered
        // exactly once.
        if (requestCode==FILECHOOSER_RESULTCODE) {
            if (null == uploadMessage)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == 11111) {
            if (filePathCallback == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (result != null) {
                filePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallback.onReceiveValue(new Uri[]{});
            }
            filePathCallback = null;
        }
    }

    @SuppressWarnings("unused")
    class JsInterface {
        private JsInterface() {
        }
    }

    /**
     * Downloads are not fetched here. The URL is handed to whatever app handles ACTION_VIEW for
     * it, and startActivity throws ActivityNotFoundException if no app does.
     */
    class DownloadHandler implements DownloadListener {
        private DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    static class MainHandler extends Handler {
        private MainHandler() {
        }
    }
}
