/*
 * Collects a phone number and calling code, checks it, and asks the server to text a verification
 * code before opening either the forgot-password or the change-phone screen, chosen by the "type"
 * intent extra. Typing in the number field turns the next button on or off. The button and the
 * keyboard Go action then either skip sending, when a countdown for the same number is still
 * running, or call the SMS presenter, whose success callbacks do the navigation. The countdown
 * state is fed by a broadcast carrying remaining seconds and a number, and a CountDownHelper
 * counts it down. Calling codes come from a JSON string in preferences, split into three language
 * lists, one of which backs the picker popup.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.domain.login.CommonResponse;
import cn.garretix.sightplus.domain.login.StateBean;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.LanguageUtils;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.utils.PhoneUtils;
import cn.garretix.sightplus.general.utils.PreferenceUtils;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.google.gson.Gson;
import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SmsCodeContract;
import unnamed.SmsCodePresenter;
import unnamed.StatusCallbacks;
import unnamed.UserStatusRequester;
import unnamed.CountryCodePopup;
import unnamed.CountryCodePopupFactory;

/**
 * Serves as its own touch, editor-action, SMS-code and user-status listener, so the presenters
 * built in the field initializers call straight back into this instance.
 */
public class ConfirmPhoneActivity extends BaseActivity implements View.OnTouchListener,
        TextView.OnEditorActionListener, SmsCodeContract.SmsCodeListener, StatusCallbacks.StatusListener {
    /**
     * Compared with the "type" extra; with any other value, sending and navigating both do
     * nothing.
     */
    private static final String TYPE_FROM_FORGET_PASS = "TYPE_FROM_FORGET_PASS";
    private static final String TYPE_FROM_CHANGE_PHONE = "TYPE_FROM_CHANGE_PHONE";
    private EditText phoneInput;
    private LinearLayout rootLayout;
    private TextView nextButton;
    private CountDownHelper countDownTimer;
    private String pageType;
    private TextView stateSelector;
    private CountryCodePopup countryPopup;
    /**
     * Both presenters are built with this activity as their listener while the instance is being
     * constructed, before onCreate runs.
     */
    private SmsCodePresenter smsCodePresenter = new SmsCodePresenter(this);
    private UserStatusRequester phoneStatusPresenter = new UserStatusRequester(this);
    private String phoneNumber;
    private String countryCode;
    ArrayList<String> zhCnStateList = new ArrayList<String>();
    ArrayList<String> enStateList = new ArrayList<String>();
    ArrayList<String> zhTwStateList = new ArrayList<String>();
    /**
     * Set from the picker's choice with any plus removed; starts as 86.
     */
    public String selectedCountryCode = "86";
    /**
     * -1 means no countdown is known; otherwise it holds the whole seconds left at the last tick.
     */
    private int countdownSeconds = -1;
    /**
     * The number that the running countdown belongs to, compared with the input so that typing a
     * different number leads to a fresh send.
     */
    private String remainingNumber;


    /**
     * register resume countdown
     */
    private BroadcastReceiver remainTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // -1 is the default when the extra is absent, so such a broadcast only updates
                // remainingNumber.
                int timeRemain = intent.getIntExtra("time_remain", -1);
                remainingNumber = intent.getStringExtra("number_remain");
                // Zero means the sender's countdown has ended, so the local counter goes back to
                // its idle value.
                if (timeRemain == 0) {
                    countdownSeconds = -1; // reset to init
                }
                // For example, a timeRemain of 45 starts a 45000 ms timer that ticks every 1000
                // ms, and the new timer replaces the one held in the field.
                if (timeRemain != -1 && timeRemain > 0) {
                    ArLog.d(TAG, "accident back :" + timeRemain);
                    countDownTimer = new CountDownHelper(timeRemain * 1000, 1000);
                    countDownTimer.start();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the status bar a half-transparent color with light-mode icons before the layout is
        // set.
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_confirm_phone);
    }

    /**
     * Setup runs here rather than in onCreate, once the base class calls initView.
     */
    @Override
    protected void initView() {
        super.initView();
        setupViews();
    }

    /**
     * initWidgets must run first: it sets pageType, which requestPhoneStatus checks, and
     * stateSelector, which the picker callback writes.
     */
    private void setupViews() {
        initWidgets();
        requestPhoneStatus();
        loadStateList();
        registerRemainReceiver();
    }

    private void requestPhoneStatus() {
        // Only the change-phone flow reports status "2" with the user's token; the reply arrives
        // in onStatusUpdated or onStatusUpdateFailed.
        if (pageType != null && TYPE_FROM_CHANGE_PHONE.equals(pageType)) {
            SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
            phoneStatusPresenter.updateUserStatus(userInfo.getToken(), "2");
        }
    }

    /**
     * init the widgets and bind event
     */
    private void initWidgets() {
        baseHelper().setTitle(getString(R.string.confiirm_mobile_number));
        // getIntentType also assigns the field itself, so this assignment stores the same value
        // again.
        pageType = getIntentType();
        phoneInput = (EditText) findViewById(R.id.username_input);
        // Makes the keyboard show a Go key, whose press is handled in onEditorAction.
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        phoneInput.setOnEditorActionListener(this);
        nextButton = (TextView) findViewById(R.id.btn_next);
        rootLayout = (LinearLayout) findViewById(R.id.activity_confirm_phone);
        // Touches on the empty background hide the keyboard through onTouch.
        rootLayout.setOnTouchListener(this);
        // init states
        nextButton.setEnabled(false);
        // bind events
        stateSelector = (TextView) findViewById(R.id.login_choose_state);
        stateSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStatePicker(view);
            }
        });
        // The button starts disabled and is turned on only by phoneTextWatcher.
        nextButton.setOnClickListener(nextClickListener);
        phoneInput.addTextChangedListener(phoneTextWatcher);

    }

    /**
     * listen phonenumber input listener.
     * change the button background.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // With a "+86" label the field is capped at 11 characters and the button is enabled
            // only when the length reaches 11; lengths 1 to 10 leave the button as it was. Any
            // other code caps the field at 13 and enables the button on any non-empty input.
            if (editable.length() > 0) {
                String countryLabel = stateSelector.getText().toString();
                // The filter is set again on every edit, so choosing another country takes effect
                // at the next keystroke.
                countryCode = formatCountryCode(countryLabel);
                if ("86".equals(countryCode)) {
                    phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    if (editable.length() == 11) {
                        nextButton.setBackgroundResource(R.drawable.selector_login_button);
                        nextButton.setEnabled(true);
                    }
                } else {
                    phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    nextButton.setBackgroundResource(R.drawable.selector_login_button);
                    nextButton.setEnabled(true);
                }
            } else {
                // An empty field always switches the button to its disabled look and state.
                nextButton.setBackgroundResource(R.drawable.shape_login_button_disable);
                nextButton.setEnabled(false);
            }
        }
    };

    /**
     * Click the next button: go on directly while a countdown for the same number is running,
     * otherwise request a verify code from the server
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // check timer
            String numberInput = phoneInput.getText().toString().trim();
            // For example, with countdownSeconds at 30 and remainingNumber equal to the typed
            // number, no SMS is sent and the user moves on; a different number, or a counter of -1
            // or 0, sends a new code.
            if (countdownSeconds != -1 && countdownSeconds > 0 && !TextUtils.isEmpty(remainingNumber)
                    && TextUtils.equals(remainingNumber, numberInput)) {
                // no sms sent -> directly enter next page
                navigateToNextPage();
            } else {
                sendVerifyCode();
            }
        }
    };

    /**
     * Navigate to next page without sending message.
     */
    private void navigateToNextPage() {
        baseHelper().hideSoftInput();
        phoneNumber = phoneInput.getText().toString().trim();
        countryCode = formatCountryCode(stateSelector.getText().toString());
        // The number is checked against the calling code with any plus removed, the same check
        // used before sending.
        if (!PhoneUtils.checkPhoneNum(phoneNumber, countryCode)) {
            baseHelper().showToast(getString(R.string.input_right_phone));
        } else {
            if (TYPE_FROM_FORGET_PASS.equals(pageType)) {
                // Request code 1 is for forgot-password and 2 for change-phone, which
                // onActivityResult tells apart; the seconds left are passed along too.
                NavigateUtils.navigateToForgetPassPage(this, pageType, phoneNumber, countryCode, 1,
                        countdownSeconds);
            } else if (TYPE_FROM_CHANGE_PHONE.equals(pageType)) {
                NavigateUtils.navigateToChangePhonePage(this, pageType, phoneNumber, countryCode, 2,
                        countdownSeconds);
            }
            // After leaving, the timer is stopped and the counter reset, so coming back to this
            // screen sends a new code.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countdownSeconds = -1;
            }
        }
    }

    /**
     * Send Sms code
     */
    private void sendVerifyCode() {
        baseHelper().hideSoftInput();
        phoneNumber = phoneInput.getText().toString().trim();
        countryCode = formatCountryCode(stateSelector.getText().toString());
        if (!PhoneUtils.checkPhoneNum(phoneNumber, countryCode)) {
            baseHelper().showToast(getString(R.string.input_right_phone));
        } else {
            // The forgot-password path shows no loading dialog, while the change-phone path shows
            // one that the update-mobile callbacks hide.
            if (TYPE_FROM_FORGET_PASS.equals(pageType)) {
                smsCodePresenter.sendFindPasswordCode(phoneNumber, countryCode);
            } else if (TYPE_FROM_CHANGE_PHONE.equals(pageType)) {
                SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
                baseHelper().showLoading(getString(R.string.msg_verify_sending));
                smsCodePresenter.sendUpdateMobileCode(userInfo.getToken(), phoneNumber, countryCode);
            }
        }
    }

    /**
     * register broadcast for counting down.
     */
    private void registerRemainReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one the broadcasting side uses, or remainTimeReceiver
        // never fires.
        intentFilter.addAction("other_come_to_next_page_without_send_sms");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(remainTimeReceiver, intentFilter);
    }

    /**
     * Get the type
     */
    private String getIntentType() {
        Intent intent = getIntent();
        // A missing extra gives null, which matches neither type constant.
        pageType = intent.getStringExtra("type");
        return pageType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1 from either next page, request code 1 or 2, closes this screen with result
        // 1 as well, passing the outcome back to whoever started it.
        if (requestCode == 1 && resultCode == 1) {
            this.setResult(1);
            this.finish();
        } else if (requestCode == 2 && resultCode == 1) {
            this.setResult(1);
            this.finish();
        }
    }


    /**
     * init country phone code list
     */
    private void loadStateList() {
        // SharePrefence get the statecode
        String stateCodes = PreferenceUtils.getString(this, "state_code", null);
        // A missing preference leaves all three lists empty, and the popup is then built from an
        // empty list.
        parseStateCodes(stateCodes);
        if (countryPopup == null) {
            ArrayList<String> reference = null;
            // Chinese language 1 picks zhTwStateList, 0 picks zhCnStateList, and 2 picks none.
            // Outside Chinese only "en" gets enStateList. With no list chosen, countryPopup stays
            // null and showStatePicker does nothing.
            if (LanguageUtils.isZh(this)) {
                switch (LanguageUtils.language(this)) {
                    case 1:
                        reference = zhTwStateList;
                        break;
                    case 0:
                        reference = zhCnStateList;
                        break;
                    case 2:
                        break;
                }
            } else {
                if ("en".equals(LanguageUtils.getLanguage(this))) {
                    reference = enStateList;
                }
            }
            if (reference != null) {
                countryPopup = CountryCodePopupFactory.create(reference, this, new CountryCodePopupFactory
                        .CountryCodeSelectListener() {
                    @Override
                    public void onCharacterSelected(String code, String code1, String code2) {
                        // The chosen entry is shown as the label as-is; each later use strips the
                        // plus through formatCountryCode.
                        selectedCountryCode = formatCountryCode(code);
                        stateSelector.setText(code);

                    }
                });
            }
        }
    }

    /**
     * Format Country Code. Only country code without "+",such as 86
     */
    public String formatCountryCode(String code) {
        // For example, "+852" becomes "852" by dropping the first character, "86" stays "86", and
        // null is returned as null.
        return code != null && code.contains("+") ? code.substring(1) : code;
    }

    /**
     * to parse the country code
     */
    private void parseStateCodes(String stateCodes) {
        if (stateCodes != null) {
            // Gson maps the stored JSON onto three maps of numbered entries, one per language.
            StateBean.SteteCodeBean steteCodes = new Gson().fromJson(stateCodes,
                    StateBean.SteteCodeBean.class);
            HashMap<String, ArrayList<String>> list1 = steteCodes.list1;
            HashMap<String, ArrayList<String>> list2 = steteCodes.list2;
            HashMap<String, ArrayList<String>> list3 = steteCodes.list3;
            // Each map is read with string keys "1" up to its size, so entries must be keyed one
            // after another from 1 for every one to be found in order.
            for (int i = 1; i <= list1.size(); i++) {
                // Each entry is [code, label], stored as "code label": the picker keeps the code.
                ArrayList<String> arrayList = list1.get("" + i);
                String countryLabelTW = arrayList.get(0);
                String countryCodeTW = arrayList.get(1);
                zhCnStateList.add(countryLabelTW + " " + countryCodeTW);
            }
            // Same as above for list2, which fills enStateList.
            for (int i = 1; i <= list2.size(); i++) {
                ArrayList<String> arrayList = list2.get("" + i);
                String countryLabelTW = arrayList.get(0);
                String countryCodeTW = arrayList.get(1);
                enStateList.add(countryLabelTW + " " + countryCodeTW);
            }
            // Same as above for list3, which fills zhTwStateList.
            for (int i = 1; i <= list3.size(); i++) {
                ArrayList<String> arrayList = list3.get("" + i);
                String countryLabelTW = arrayList.get(0);
                String countryCodeTW = arrayList.get(1);
                zhTwStateList.add(countryLabelTW + " " + countryCodeTW);
            }
        }
    }
    /**
     * Show country pop up
     */
    private void showStatePicker(View view) {
        // Does nothing when no popup was built in loadStateList.
        if (countryPopup != null) {
            baseHelper().hideSoftInput();
            countryPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Send SMS Code success,then go to the change phone page
     */
    @Override
    public void onSendUpdateMobileSuccess(BaseModel obj) {
        // Hides the loading dialog shown when the change-phone request was sent.
        baseHelper().hideLoading();
        if (obj!=null){
            // Uses the overload without remaining seconds, since a fresh code has just been sent.
            NavigateUtils.navigateToChangePhonePage(this, pageType,
                    phoneNumber, countryCode, 2);
            baseHelper().showToast(getString(R.string.msg_verify_send_success));
        }
    }

    @Override
    public void onSendUpdateMobileFailure(BaseModel obj) {
        baseHelper().hideLoading();
        if (obj!=null){
            // The failure payload is cast to CommonResponse and its errorCode turned into a
            // message; a null payload is shown as a network error.
            CommonResponse response= (CommonResponse) obj;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(),response.errorCode));
        }else {
            baseHelper().showToast(getString(R.string.msg_network_not_arailable));
        }

    }

    @Override
    public void onSendFindPasswordSuccess(BaseModel obj) {
        // This path shows no toast and hides no loading, matching the send path that showed none.
        if (obj!=null){
            NavigateUtils.navigateToForgetPassPage(this, pageType,
                    phoneNumber, countryCode, 1);
        }
    }

    @Override
    public void onSendFindPasswordFailure(BaseModel obj) {
        if (obj!=null) {
            CommonResponse response = (CommonResponse) obj;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorCode));
        } else {
            baseHelper().showToast(getString(R.string.msg_network_not_arailable));
        }
    }

    @Override
    public void onStatusUpdated(BaseModel obj) {
        // On success the local profile's mobileStatus is set to "1" through ProfileUtil.
        if (obj != null) {
            SightPlusApplication application = (SightPlusApplication) getApplication();
            JSONObject userProfile = new JSONObject();
            try {
                userProfile.put("mobileStatus", "1");
                ProfileUtil.updateFromJSON(application, userProfile);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onStatusUpdateFailed(BaseModel obj) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true for every action, ACTION_DOWN included, claims the gesture so that the
        // later MOVE and UP events also reach this listener and hide the keyboard.
        switch (motionEvent.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                baseHelper().hideSoftInput();
                break;
            case MotionEvent.ACTION_UP:
                baseHelper().hideSoftInput();
                break;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Sends a code the same way sendVerifyCode does, but without the running-countdown check
        // that the next button makes.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            baseHelper().hideSoftInput();
            phoneNumber = phoneInput.getText().toString().trim();
            countryCode = formatCountryCode(stateSelector.getText().toString());
            if (!PhoneUtils.checkPhoneNum(phoneNumber, countryCode)) {
                baseHelper().showToast(getString(R.string.input_right_phone));
                // Returns false only for an invalid number; every other case, other action ids
                // included, returns true.
                return false;
            } else {
                if (TYPE_FROM_FORGET_PASS.equals(pageType)) {
                    smsCodePresenter.sendFindPasswordCode(phoneNumber, countryCode);
                } else if (TYPE_FROM_CHANGE_PHONE.equals(pageType)) {
                    SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
                    baseHelper().showLoading(getString(R.string.msg_verify_sending));
                    smsCodePresenter.sendUpdateMobileCode(userInfo.getToken(), phoneNumber, countryCode);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All cleanup steps share one try, so an exception from any of them is printed rather than
        // thrown.
        try {
            unregisterReceiver(remainTimeReceiver);
            countDownTimer.cancel();
            countDownTimer = null;
            remainingNumber = null;
            countdownSeconds = -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Count down helper
     */
    class CountDownHelper extends CountDownTimer {
        public CountDownHelper(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies to millisUntilFinished before the division, so 29400 ms left
            // becomes 29 seconds.
            countdownSeconds = (int) millisUntilFinished / 1000;
            ArLog.d(TAG, "time left:" + countdownSeconds);
        }

        @Override
        public void onFinish() {
            // Puts the counter back to -1, so the next button sends a new code again.
            countdownSeconds = -1;
        }
    }
}
