/*
 * Runs the sign-in screen, which has two panels: social-platform buttons plus a phone button, and
 * a form with country code, phone number and password. Every button click goes to one MHandler,
 * whose onClick builds a join point and passes the click to an advice dispatcher; onClickBody then
 * switches on the view id. Phone sign-in is checked here and sent to LoginPresenter. Platform
 * sign-in goes through ShareLoginHelper and AuthCallback, and its result is then sent to the same
 * presenter. The presenter answers through the LoginView callbacks, which store the profile, post
 * login events on the main bus and report analytics.
 */
package cn.garretix.sightplus.domain.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.im.LoginTencent;
import cn.garretix.sightplus.domain.webview.WebViewActivity;
import cn.garretix.sightplus.general.net.RequestWrapper;
import cn.garretix.sightplus.general.utils.AppControllerApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.LanguageUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.PhoneUtils;
import cn.garretix.sightplus.general.utils.PreferenceUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.SPSharedPreferencesUtil;
import cn.garretix.sightplus.general.utils.Toaster;
import cn.garretix.sightplus.general.widget.ReboundScrollView;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdviceDispatcher;
import unnamed.BooleanHolder;
import unnamed.LoginClickTask;
import unnamed.CountryCodePopup;
import unnamed.CountryCodePopupFactory;
import unnamed.ActionSheetDialog;
import unnamed.EventBusHolder;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import unnamed.LoginContract;
import unnamed.LoginPresenter;
import unnamed.ResultCallbacks;
import unnamed.RequestCallback;
import unnamed.RequestCallbackFactory;
import unnamed.ShareLoginHelper;
import unnamed.ShareLoginListener;
import unnamed.StateCallback;
import unnamed.ToggleText;
import unnamed.TrackerBuilder;
import unnamed.StatisticsApi;

/**
 * Acts as LoginPresenter's view. Its own TextWatcher methods keep the login button's enabled state
 * in step with the two inputs.
 */
public class LoginActivity extends BaseActivity implements TextWatcher, View.OnTouchListener, TextView.OnEditorActionListener
        , LoginContract.LoginView {

    /**
     * Public and static so the ToggleText events posted after login and the click log in MHandler
     * carry the same tag.
     */
    public static String logTag = "LoginActivity";
    private final String tagName = "LoginActivity";


    private TextView loginButton, forgetPasswordView;
    private TextView lockReliefView;
    private TextView stateNameView;
    private TextView stateChooser;
    private EditText usernameInput, passwordInput;

    private ImageView qqButton, wechatButton, sinaButton, phoneButton, facebookButton;
    private ImageView twitterButton;
    private ImageButton backButton;
    private TextView stateChooserRelief;

    private LinearLayout editContainer, preContainer;
    private TextView userAgreementLink;
    private ReboundScrollView scrollView;
    private LoginUsernameFragment usernameFragment;
    private LoginPasswordFragment passwordFragment;

    private CountryCodePopup statePicker;
    private ShareLoginHelper authRequest;
    private AuthCallback authCallback;
    private String phoneNumber;
    private String regionCode;
    private String redirectUrl;

    /**
     * One handler instance serves every clickable view and both editors, so all their events pass
     * through the same click dispatch path.
     */
    private MHandler clickHandler = new MHandler();
    /**
     * The presenter is built with this activity as its view, so its results come back through the
     * onLogin, onPlatformLogin and onProfile callbacks below.
     */
    private LoginPresenter loginPresenter = new LoginPresenter(this);
    /**
     * Three parallel display lists, filled together by parseStateCodes; setupStateSpinner picks
     * one of them for the picker based on the UI language.
     */
    private ArrayList<String> chineseStateNames = new ArrayList<>();
    private ArrayList<String> englishStateNames = new ArrayList<>();
    private ArrayList<String> traditionalStateNames = new ArrayList<>();
    /**
     * Holds the dial code without its leading character, set by the picker callback.
     * validateAndLogin reads the chooser's text instead of this field.
     */
    public String countryCode = "86";

    /**
     * Codes sent to loginByPlatform to identify the provider. onAuthComplete maps each platform
     * name to one of them, and any name it does not match gets loginTypeOther.
     */
    private String loginTypeQq = "2";
    private String loginTypeWechat = "1";
    private String loginTypeSina = "3";
    private String loginTypeFacebook = "7";
    private String loginTypeTwitter = "5";
    private String loginTypeOther = "6";
    /**
     * True while the platform panel is shown. It starts true, so the screen opens on that panel,
     * and onBackPressed reads it to decide between going back a panel and finishing.
     */
    private boolean preContainerVisible = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests full screen before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        baseHelper().configure(false);
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the extras first, so the forced-relogin dialog can appear before the views are
        // wired.
        readIntentExtras();
        // Views must be bound before any later step touches the containers, inputs or fragments.
        bindViews();
        switchForm(preContainerVisible, false);
        // This runs before bindListeners. The saved number is set while no TextWatcher is attached
        // yet, which is why restoreLoginNumber updates the button itself.
        restoreLoginNumber();
        setupStateSpinner();
        dimViews();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // When true, the user is told they were signed out. The extra defaults to false, so a
        // plain launch shows no dialog.
        boolean force = intent.getBooleanExtra("force_relogin", false);
        // Kept for onProfileSuccess, which opens this URL in a web view when it is not empty.
        redirectUrl = intent.getStringExtra("web_redirect_url");
        if (force) {
            showForceLoginDialog();
        }
    }

    private void restoreLoginNumber() {
        String phonenum = SPSharedPreferencesUtil.getString(this, RequestWrapper.LOGIN_NUM);
        if (!TextUtils.isEmpty(phonenum)) {
            usernameInput.setText(phonenum);
            // Puts the cursor after the restored number, so typing continues from its end.
            usernameInput.setSelection(phonenum.length());
        }
        updateLoginButton();
    }

    private void bindViews() {
        loginButton = (TextView) findViewById(R.id.login_button);
        forgetPasswordView = (TextView) findViewById(R.id.login_forget_password);
        backButton = (ImageButton) findViewById(R.id.login_back);
        usernameInput = (EditText) findViewById(R.id.username_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        stateNameView = (TextView) findViewById(R.id.login_choose_state);
        // Uses the same id as stateNameView, so both fields refer to one TextView. The text the
        // picker sets is therefore what validateAndLogin later reads.
        stateChooser = (TextView) findViewById(R.id.login_choose_state);
        scrollView = (ReboundScrollView) findViewById(R.id.login_scrollview);
        lockReliefView = (TextView) findViewById(R.id.login_lock_relief);
        qqButton = (ImageView) findViewById(R.id.login_qq);
        wechatButton = (ImageView) findViewById(R.id.login_wechat);
        sinaButton = (ImageView) findViewById(R.id.login_sina);
        phoneButton = (ImageView) findViewById(R.id.login_phone);
        facebookButton = (ImageView) findViewById(R.id.login_facebook);
        twitterButton = (ImageView) findViewById(R.id.login_twitter);
        editContainer = (LinearLayout) findViewById(R.id.edit_container);
        preContainer = (LinearLayout) findViewById(R.id.pre_container);
        phoneButton = (ImageView) findViewById(R.id.login_phone);
        stateChooserRelief = (TextView) findViewById(R.id.login_choose_state_relief);
        userAgreementLink = (TextView) findViewById(R.id.user_agreement_link);
        passwordFragment = (LoginPasswordFragment) getFragmentManager().findFragmentById(R.id.login_password);
        // Starts with the password masked.
        passwordFragment.hidePassword();
        usernameFragment = (LoginUsernameFragment) getFragmentManager().findFragmentById(R.id.login_username);
        // NEXT on the username and GO on the password are the two action ids that
        // MHandler.onEditorAction handles.
        usernameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_GO);

        //设置用户协议文字
        String userAgreeMsg = getResources().getString(R.string.user_agreement);
        SpannableString agreementLinkString = new SpannableString(userAgreeMsg);
        // A single clickable span covers the whole agreement text, so a tap anywhere on it opens
        // the agreement. agreementSpan is a field initializer, so it already exists when this
        // runs.
        agreementLinkString.setSpan(agreementSpan, 0, userAgreeMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        userAgreementLink.setMovementMethod(LinkMovementMethod.getInstance());
        userAgreementLink.setText(agreementLinkString);
    }

    private void bindListeners() {
        usernameInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // Both editors share MHandler's editor handler rather than the activity's own
        // onEditorAction.
        usernameInput.setOnEditorActionListener((TextView.OnEditorActionListener) clickHandler);
        passwordInput.setOnEditorActionListener((TextView.OnEditorActionListener) clickHandler);
        loginButton.setOnClickListener(clickHandler);
        forgetPasswordView.setOnClickListener(clickHandler);
        backButton.setOnClickListener(clickHandler);
        stateChooser.setOnClickListener(clickHandler);
        qqButton.setOnClickListener(clickHandler);
        phoneButton.setOnClickListener(clickHandler);
        sinaButton.setOnClickListener(clickHandler);
        wechatButton.setOnClickListener(clickHandler);
        facebookButton.setOnClickListener(clickHandler);
        twitterButton.setOnClickListener(clickHandler);
        stateChooserRelief.setOnClickListener(clickHandler);
    }

    /**
     * Keeps exactly one of the two containers visible. With animation, the incoming panel fades in
     * while the outgoing one disappears at once; without it, both visibilities switch immediately.
     */
    private void switchForm(boolean showPreContainer, boolean animated) {
        if (animated) {
            if (showPreContainer) {
                fadeIn(preContainer);
                hideView(editContainer);
            } else {
                fadeIn(editContainer);
                hideView(preContainer);
            }
        } else {
            if (showPreContainer) {
                preContainer.setVisibility(View.VISIBLE);
                editContainer.setVisibility(View.GONE);
            } else {
                preContainer.setVisibility(View.GONE);
                editContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void fadeIn(View v) {
        if (v != null) {
            // Alpha is zeroed before the view becomes visible, so it never appears at full opacity
            // for a frame before the fade starts.
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);
            // A ViewPropertyAnimator keeps its listener across animate() calls, so clearing it
            // stops any earlier listener firing at the end of this 300 ms fade.
            v.animate().alpha(1f).setDuration(300).setListener(null);
        }
    }

    private void hideView(View v) {
        v.setVisibility(View.GONE);
    }


    /**
     * Sets four widgets to 20% opacity. The fragment branches call getView(), so they need
     * fragments whose views already exist.
     */
    private void dimViews() {
        if (lockReliefView != null) {
            lockReliefView.setAlpha(0.2f);
        }
        if (stateChooserRelief != null) {
            stateChooserRelief.setAlpha(0.2f);
        }
        if (passwordFragment != null) {
            passwordFragment.getView().setAlpha(0.2f);
        }
        if (usernameFragment != null) {
            usernameFragment.getView().setAlpha(0.2f);
        }
    }

    private void setupStateSpinner() {
        //展示国家、区号列表
        try {
            // Stays null when the language matches no case below, and then no picker is built.
            ArrayList<String> countryCodeList = null;
            // The code list is read from preferences stored under "state_code". Until that key has
            // been written, the list is fetched and this runs again with it.
            String stateCodeList = PreferenceUtils.getString(this, "state_code", null);
            if (stateCodeList == null) {
                // Fetches the list asynchronously and returns. stateCodeListener stores the result
                // and calls this method again, which then takes the parse path.
                new StateCallback(stateCodeListener).fetchState();
                return;
            }
            parseStateCodes(stateCodeList);

            // The picker is built only once, and later calls leave the existing one in place.
            if (statePicker == null) {
                if (LanguageUtils.isZh(this)) {
                    // 0: simplified Chinese, 1: traditional Chinese
                    switch (LanguageUtils.language(this)) {
                        case 0:
                            countryCodeList = chineseStateNames;
                            break;
                        case 1:
                            countryCodeList = traditionalStateNames;
                            break;
                        default:
                            break;
                    }
                } else if ("en".equals(LanguageUtils.getLanguage(this))) {
                    // For any other language, or a Chinese variant other than 0 or 1, the list
                    // stays null and showStatePicker does nothing.
                    countryCodeList = englishStateNames;
                }

                if (countryCodeList != null) {
                    statePicker = CountryCodePopupFactory.create(countryCodeList, this,
                            new CountryCodePopupFactory.CountryCodeSelectListener() {
                                @Override
                                public void onCharacterSelected(String code, String location, String cur) {
                                    // The code from the picker has its first character dropped.
                                    // For example, "+852" becomes "852".
                                    countryCode = stripCountryPrefix(code);
                                    stateNameView.setText(code);

                                    // A mainland code allows 11 digits in the number field and any
                                    // other code allows 13. With "852" from the example above, the
                                    // limit becomes 13.
                                    if ("86".equals(countryCode)) {
                                        usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                                    } else {
                                        usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                                    }
                                }
                            }
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ResultCallbacks.ResultListener stateCodeListener = new ResultCallbacks.ResultListener() {
        @Override
        public void onSuccess(BaseModel model) {
            // Saves the fetched result as JSON under the key that setupStateSpinner reads, so
            // later openings skip the network fetch.
            PreferenceUtils.insertString(LoginActivity.this, "state_code", new Gson().toJson(((StateBean) model).result));
            // Runs setup again now that the key exists, which parses the new data and builds the
            // picker.
            setupStateSpinner();
        }

        @Override
        public void onFailure(BaseModel model) {
        }
    };

    private void showForceLoginDialog() {
        // A dialog that cannot be cancelled, at 85% of the width. Only the confirm button closes
        // it.
        final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.dialog_force_login)
                .setWidthRatio(0.85f)
                .setCancelable(false)
                .createAndShow();
        dialog.setClickListener(R.id.dialog_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //    解析国家区号数据
    private void parseStateCodes(String stateCodeJson) {
        // A null argument leaves all three lists unchanged.
        if (stateCodeJson != null) {
            try {
                // A malformed string raises JsonSyntaxException, which is caught below.
                StateBean.SteteCodeBean stateCodes = new Gson().fromJson(stateCodeJson, StateBean.SteteCodeBean.class);
                HashMap<String, ArrayList<String>> list1 = stateCodes.list1;
                HashMap<String, ArrayList<String>> list2 = stateCodes.list2;
                HashMap<String, ArrayList<String>> list3 = stateCodes.list3;
                // Looks up keys "1" through size() in order instead of iterating the HashMap. The
                // list order then follows the numeric keys: a map of 3 entries reads keys "1", "2"
                // and "3". If a key in that range is missing, get returns null and the next line
                // throws a NullPointerException.
                for (int i = 1; i <= list1.size(); i++) {
                    // Each entry is a two-element list of dial code, then country name: "+86"
                    // and a name give "+86 <name>", and the picker hands back the part before the
                    // space. Fewer than two elements throws IndexOutOfBoundsException.
                    ArrayList<String> simpleChinese = list1.get(i + "");
                    String country = simpleChinese.get(0);
                    String code = simpleChinese.get(1);
                    String regionName = country + " " + code;
                    chineseStateNames.add(regionName);
                }

                // The same numbered-key walk as above, filling the English list from list2.
                for (int i = 1; i <= list2.size(); i++) {
                    ArrayList<String> list = list2.get(i + "");
                    String country = list.get(0);
                    String code = list.get(1);
                    String regionName = country + " " + code;
                    englishStateNames.add(regionName);
                }
                // The same walk, filling the traditional-Chinese list from list3.
                for (int i = 1; i <= list3.size(); i++) {
                    ArrayList<String> list = list3.get(i + "");
                    String country = list.get(0);
                    String code = list.get(1);
                    String regionName = country + " " + code;
                    traditionalStateNames.add(regionName);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 1 from any of request codes 1 to 3 closes this screen too. Request code
        // 1 is the one passed by the forgot-password navigation in onClickBody.
        if (resultCode == 1 && (requestCode == 1 || requestCode == 2
                || requestCode == 3)) {
            finish();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // UP and MOVE hide the keyboard and then fall through to the default case. Every action
        // returns true, so the touch is consumed.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                baseHelper().hideKeyboard();
            default:
                return true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit to either input.
        updateLoginButton();
    }

    private void updateLoginButton() {
        String login = usernameInput.getText().toString();
        String password = passwordInput.getText().toString();
        // The button is enabled as soon as either field has text. For example, username "138" with
        // an empty password enables it; the real checks happen in validateAndLogin.
        if (login.length() > 0 || password.length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    private void loginTwitter() {
        startThirdPartyAuth(Twitter.NAME);
    }

    private void loginFacebook() {
        startThirdPartyAuth(Facebook.NAME);
    }

    private void loginWechat() {
        startThirdPartyAuth(Wechat.NAME);
    }

    private void loginQq() {
        startThirdPartyAuth(QQ.NAME);
    }

    private void loginSina() {
        startThirdPartyAuth(SinaWeibo.NAME);
    }

    private void openUserAgreement() {
        Intent intent = new Intent(this, WebViewActivity.class);
        //启动UserAgreement显示界面
        intent.putExtra("load_url", String.format(RequestWrapper.User_Aggrements, ((SightPlusApplication) getApplication()).getLanguage()));
        startActivity(intent);
    }

    private void onLoginClicked() {
        // Hides the keyboard before validating, so a toast or the loading view is not covered by
        // it.
        baseHelper().hideKeyboard();
        validateAndLogin();
    }

    private void startThirdPartyAuth(String platName) {
        baseHelper().showProgress();
        // A new helper is created for each attempt and replaces any earlier one. Only the newest
        // helper is released in onDestroy.
        authRequest = new ShareLoginHelper();
        authRequest.setPlatformName(platName);
        // Kept in a field so onDestroy can drop it with the helper.
        authCallback = new AuthCallback();
        authRequest.setLoginListener(authCallback);
        authRequest.login(this);
    }

    private void onAuthComplete(Object[] res) {
        // The result array is read by position: 0 is the platform name, 1 the open id, 2 the
        // access token, 4 the user name and 5 the icon URL.
        String platName = (String) res[0];
        // The platform name is checked against each provider in turn. For example, QQ.NAME gives
        // "2" and an unknown name gives "6".
        String loginType = platName.equals(QQ.NAME) ? loginTypeQq :
                platName.equals(Wechat.NAME) ? loginTypeWechat :
                        platName.equals(SinaWeibo.NAME) ? loginTypeSina :
                                platName.equals(Facebook.NAME) ? loginTypeFacebook :
                                        platName.equals(Twitter.NAME) ? loginTypeTwitter : loginTypeOther;
        String openId = (String) res[1];
        String accesToken = (String) res[2];
        String userName = (String) res[4];
        String iconUrl = (String) res[5];
        loginPresenter.loginByPlatform(openId, accesToken, loginType, iconUrl, userName);
    }

    private void showStatePicker(View v) {
        if (statePicker != null) {
            baseHelper().hideKeyboard();
            statePicker.prepare();
            statePicker.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Drops the first character. For example, "+86" gives "86" and null gives null. An empty
     * string throws StringIndexOutOfBoundsException.
     */
    public String stripCountryPrefix(String phone) {
        return phone != null ? phone.substring(1) : null;
    }

    @Override
    public void onBackPressed() {
        // From the phone form, back returns to the platform panel with animation. From the
        // platform panel, it finishes the activity.
        if (!preContainerVisible) {
            switchForm(true, true);
            preContainerVisible = true;
        } else {
            finish();
        }
    }

    private void validateAndLogin() {
        // Stored in a field because onLoginSuccess saves this number as the login number for the
        // next time the screen opens.
        phoneNumber = usernameInput.getText().toString().trim();
        // Read from the chooser's current text, such as "+86", which becomes "86" here.
        regionCode = stripCountryPrefix(stateChooser.getText().toString());
        String password = passwordInput.getText().toString().trim();
        String error = null;
        // The phone is checked before the password, so only the first failing rule is shown. For
        // example, a valid number with the trimmed password "abc12" fails the second check because
        // its length is 5.
        if (!PhoneUtils.checkPhoneNum(phoneNumber, regionCode)) {
            error = getString(R.string.input_right_phone);
        } else if (password.length() < 6) {
            error = getString(R.string.msg_login_password_too_short);
        }
        if (error != null) {
            baseHelper().showToast(error);
        } else {
            // The loading view stays up until onLoginFailure hides it.
            baseHelper().showLoading(getString(R.string.msg_login_loading));
            loginPresenter.login(phoneNumber, password, regionCode);
        }
    }

    @Override
    public void onLoginSuccess(BaseModel model) {
        if (model != null) {
            LoginResponse loginRes = (LoginResponse) model;
            //save login number
            SPSharedPreferencesUtil.insertString(this, RequestWrapper.LOGIN_NUM, phoneNumber);
            try {
                // The typed result is converted to JSON and back into a JSONObject, because
                // ProfileUtil takes a JSONObject.
                String result = new Gson().toJson(loginRes.result);
                JSONObject jsonObj = new JSONObject(result);
                //update profile info
                ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), jsonObj);
                SightPlusApplication app = (SightPlusApplication) getApplication();
                // Triggers the presenter's follow-up login step with the updated application.
                loginPresenter.autoLogin(app);
                String userId = loginRes.result.getId();
                // Registers the user id as an alias with the application controller.
                AppControllerApplication.getInstance().addAlias(userId);

                /**自定义事件定制*/
                StatisticsApi.logEvent(this, "AccountLogin", "click");
                MobclickAgent.onEvent(this, "AccountLogin");
                String customEventName = "AccountLogin";
                // Reports the fixed name "AccountLogin" as the login type, together with the user
                // id from the result.
                reportLoginEvent(customEventName, loginRes.result.getId());
            } catch (JSONException e) {
                e.printStackTrace();

                /***登录成功通知其他界面更新ui*/
                EventBusHolder.mainBus.post(new BooleanHolder(true));
                EventBusHolder.mainBus.post(new ToggleText(true, logTag));
                EventBusHolder.mainBus.post(new LoginTencent(true));
                finish();
            }
        }
    }

    public void reportLoginEvent(String loginType, String userId) {
        //上报登录事件---start
        Map<String, String> params = new HashMap<>();
        params.put("loginType", loginType);
        RequestCallback callback = RequestCallbackFactory.create();
        // enqueue sends the report asynchronously, and its outcome goes only to the factory-made
        // callback, so the login flow does not wait for it.
        TrackerBuilder.getInstance().getApi()
                .reportLogin(userId, params)
                .enqueue(callback);
        //上报登录事件---end
    }

    @Override
    public void onLoginFailure(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            // A non-null model is turned into a message through its error code. A null model means
            // no response, so a poor-network message is shown instead.
            String errorCode = ((LoginResponse) model).errorCode;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), errorCode));
        } else {
            baseHelper().showToast(getString(R.string.scan_net_poor));
        }
    }

    @Override
    public void onPlatformLoginSuccess(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            LoginResponse res = (LoginResponse) model;
            // A null result skips every step, and only "not login" is logged.
            if (res != null && res.result != null) {
                String result = new Gson().toJson(res.result);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), jsonObj);
                    // Result code 1 is the same code this activity's own onActivityResult treats
                    // as a finished flow.
                    setResult(1);
                } catch (Exception e) {
                    // If the profile cannot be parsed, the screen is finished, but the events and
                    // the report below still run.
                    finish();
                }
                ArLog.d(tagName, "FollowIsLogin");

                /***登录成功通知其他界面更新ui*/
                EventBusHolder.mainBus.post(new BooleanHolder(true));
                EventBusHolder.mainBus.post(new ToggleText(true, logTag));
                EventBusHolder.mainBus.post(new LoginTencent(true));

                try {
                    String customEventName = "";
                    String loginSource = res.result.getLoginSource();
                    // The source codes match the login type values above: "1" is WeChat, "2" QQ
                    // and "3" Weibo. Any other source leaves the event name empty.
                    if ("1".equals(loginSource)) {
                        customEventName = "WechatLogin";
                    } else if ("2".equals(loginSource)) {
                        customEventName = "QQLogin";
                    } else if ("3".equals(loginSource)) {
                        customEventName = "WeiboLogin";
                    }
                    StatisticsApi.logEvent(this, customEventName, "click");
                    MobclickAgent.onEvent(this, customEventName);
                    reportLoginEvent(customEventName, res.result.getId());
                    // The activity finishes whether or not the analytics calls throw.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                ArLog.d(tagName, "not login");
            }
        }
    }

    @Override
    public void onPlatformLoginFailure(BaseModel model) {
        baseHelper().hideLoading();
        if (model != null) {
            LoginResponse cmsRes = (LoginResponse) model;
            // The same error-code-to-message mapping as onLoginFailure, but reading the platform
            // response.
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), cmsRes.errorCode));
        } else {
            baseHelper().showToast(getString(R.string.scan_net_poor));
        }
    }

    @Override
    public void onProfileSuccess(BaseModel model) {
        if (model != null) {
            /***登录成功通知其他界面更新ui*/
            EventBusHolder.mainBus.post(new BooleanHolder(true));
            EventBusHolder.mainBus.post(new ToggleText(true, logTag));
            EventBusHolder.mainBus.post(new LoginTencent(true));

            ProFileResponse res = (ProFileResponse) model;
            String result = new Gson().toJson(res.result);
            // web redirect
            if (!TextUtils.isEmpty(redirectUrl)) {
                // With a redirect pending, the web view is opened instead. This branch sets no
                // result and does not finish, so the activity stays underneath.
                NavigateUtils.navigateToWebViewActivity(LoginActivity.this, 12345, redirectUrl);
            } else {
                // RESULT_OK is set before the profile is parsed, so callers see success even if
                // the JSON below fails.
                setResult(RESULT_OK);
                // Each path of the else branch finishes, whether the result is empty, parsed or
                // fails to parse.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        ProfileUtil.updateFromJSON((SightPlusApplication) getApplication(), jsonObj);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    public void onProfileFailure(BaseModel model) {
        baseHelper().hideLoading();
        // A null model shows nothing. The loading view is still hidden first.
        if (model != null) {
            String errorCode = ((ProFileResponse) model).errorCode;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), errorCode));
        }
    }

    private void clearGestureBoostContext() {
        // Runs only when the device's manufacturer string matches this value. On other devices the
        // method does nothing.
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            try {
                Class manager = Class.forName("android.gestureboost.GestureBoostManager");
                Field field = manager.getDeclaredField("sGestureBoostManager");
                field.setAccessible(true);
                // Reads the static field, so the class is passed where an instance would be.
                Object gestureBoostObj = field.get(manager);
                Field field2 = manager.getDeclaredField("mContext");
                field2.setAccessible(true);
                if (field2.get(gestureBoostObj) != null) {
                    // Clears the context held by that static object, so it no longer refers to
                    // this activity once the screen is destroyed. Any reflection failure is caught
                    // and only logged.
                    field2.set(gestureBoostObj, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity as a text watcher, so edits made during teardown do not call back
        // into it.
        if (usernameInput != null) {
            usernameInput.removeTextChangedListener(this);
        }
        clearGestureBoostContext();
        if (authRequest != null) {
            // Releases the latest platform helper created by startThirdPartyAuth.
            authRequest.release();
        }
        if (authCallback != null) {
            authCallback = null;
        }
    }

    /**
     * Passes ShareLoginHelper's outcomes back to the activity. Only success continues the login,
     * and the other callbacks just hide the loading view and may show a toast.
     */
    class AuthCallback implements ShareLoginListener {
        @Override
        public boolean onSuccess(Object[] objs, HashMap<String, Object> hashMap) {
            onAuthComplete(objs);
            // Returns true after handing the raw result array to onAuthComplete.
            return true;
        }

        @Override
        public void onCancel() {
            baseHelper().hideLoading();
        }

        @Override
        public void onError(String ex) {
            baseHelper().hideLoading();
            // A null error hides the loading view without any toast.
            if (ex != null) {
                // Errors arrive as exception class names. Either WeChat name shows the
                // WeChat-unavailable message, the QQ name shows the QQ one, and any other name
                // shows a general failure.
                if ("WechatClientNotExistException".equals(ex)
                        || "WechatTimelineNotSupportedException".equals(ex)) {
                    baseHelper().showToast(getString(R.string.wechat_client_inavailable));
                } else if ("QQClientNotExistException".equals(ex)) {
                    baseHelper().showToast(getString(R.string.qq_client_inavailable));
                } else {
                    baseHelper().showToast(getString(R.string.auth_failed));
                }
            }
        }

        @Override
        public void onNoClient(String platName) {
            baseHelper().hideLoading();
            // Only Facebook gets a message. For other platforms, a missing client just hides the
            // loading view.
            if (Facebook.NAME.equals(platName)) {
                baseHelper().showToast(getString(R.string.facebook_client_inavailable));
            }
        }
    }

    private ClickableSpan agreementSpan = new ClickableSpan() {

        @Override
        public void onClick(View widget) {
            openUserAgreement();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Draws the agreement text in opaque white and underlined, replacing the default link
            // colour.
            ds.setColor(0xffffffff);
            ds.setUnderlineText(true);
        }
    };

    /**
     * Built once when the class loads and shared by every onClick call when it creates its join
     * point.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    static {
        initStaticParts();
    }

    // registers the onClick join point used by the click advice
    private static void initStaticParts() {
        // Describes MHandler.onClick, taking a View and returning void, as a method-execution join
        // point in this source file.
        JoinPointFactory factory = new JoinPointFactory("LoginActivity.java", MHandler.class);
        onClickStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSignature("1", "onClick", "cn.garretix.sightplus.domain.login.LoginActivity$MHandler",
                        "android.view.View", "view", "", "void"), 443);
    }

    /**
     * Routes clicks and editor actions for the whole screen. It is an inner class so its methods
     * can reach the activity's private members.
     */
    public class MHandler implements View.OnClickListener, TextView.OnEditorActionListener {
        /**
         * Private, so only the activity's clickHandler field creates instances.
         */
        private MHandler() {
        }

        /**
         * Takes an explicit handler so the dispatched task can call it. Every branch reaches
         * the activity through outer(). The debug log runs for every view id, including ones that
         * match no case.
         */
        public final void onClickBody(MHandler handler, View v, JoinPoint joinPoint) {
            // Views without a case, such as stateChooserRelief, fall to default and only produce
            // the log line below.
            switch (v.getId()) {
                case R.id.login_choose_state:
                    handler.outer().showStatePicker(v);
                    break;
                case R.id.login_back:
                    handler.outer().baseHelper().hideKeyboard();
                    handler.outer().onBackPressed();
                    break;
                case R.id.login_phone:
                    // The flag is set before switchForm reads it, so the phone form fades in and
                    // the back button then returns to the platform panel.
                    handler.outer().preContainerVisible = false;
                    handler.outer().switchForm(handler.outer().preContainerVisible, true);
                    break;
                case R.id.login_sina:
                    handler.outer().loginSina();
                    break;
                case R.id.login_qq:
                    handler.outer().loginQq();
                    break;
                case R.id.login_wechat:
                    handler.outer().loginWechat();
                    break;
                case R.id.login_facebook:
                    handler.outer().loginFacebook();
                    break;
                case R.id.login_twitter:
                    handler.outer().loginTwitter();
                    break;
                case R.id.login_button:
                    handler.outer().onLoginClicked();
                    break;
                case R.id.login_forget_password:
                    NavigateUtils.navigateToCheckPhone(handler.outer(),
                            "TYPE_FROM_FORGET_PASS",
                            1);
                    break;
                default:
                    break;
            }
            ArLog.d(logTag, " v click: " + v.getId());
        }

        @Override
        public void onClick(View view) {
            try {
                // Packs the join point, this handler and the view into an array, then hands the
                // click to the dispatcher's around-click advice instead of switching on the view
                // here.
                JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(onClickStaticPart, this, this, view);
                AdviceDispatcher dispatcher = AdviceDispatcher.getInstance();
                Object[] state = {this, view, joinPoint};
                dispatcher.aroundClick(new LoginClickTask(state).linkJoinPoint(69648));
            } catch (Throwable thrown) {
                // The generic rethrow passes any Throwable, checked ones included, to the caller
                // unchanged without declaring it.
                throw rethrow(thrown);
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // NEXT on the username moves focus to the password, and GO on the password runs the
            // same validation as the login button.
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                passwordInput.requestFocus();
            } else if (actionId == EditorInfo.IME_ACTION_GO) {
                baseHelper().hideKeyboard();
                validateAndLogin();
            }
            // Returns true for every action id, so the editor's default IME handling is always
            // consumed.
            return true;
        }

        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as it is.
            // The RuntimeException return type only lets callers write "throw".
            throw (T) thrown;
        }

        private LoginActivity outer() {
            // The enclosing activity instance, used by onClickBody through the handler it is
            // given.
            return LoginActivity.this;
        }
    }
}
