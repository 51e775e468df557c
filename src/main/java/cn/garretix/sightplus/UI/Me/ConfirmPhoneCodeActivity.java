/*
 * Runs the SMS code step for two flows, chosen by the "type" extra: resetting a forgotten password
 * and changing the bound phone number. initView reads the number, zone code and remaining seconds
 * from the intent, binds the views and starts countdownRunnable. That runnable ticks the shared
 * countdown field once a second on the handler and keeps the resend button disabled until it
 * reaches zero. The next button or the keyboard Go action sends the six-character code through
 * presenter. Its AccountListener callbacks then open ForgetPasswordActivity, save the new mobile
 * and finish, or show an error toast. Leaving by back or the left nav button broadcasts the
 * seconds left and the number.
 */
package cn.garretix.sightplus.UI.Me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.ProfileUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.general.utils.Toaster;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.base.BaseModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountApiCallback;
import unnamed.AccountContract;

/**
 * 验证手机号码页面  找回密码 和 修改手机
 */
public class ConfirmPhoneCodeActivity extends BaseActivity implements
        View.OnTouchListener, TextView.OnEditorActionListener, AccountContract.AccountListener {

    private final String tag = getClass().getSimpleName();
    private LinearLayout rootLayout;
    /**
     * Created with the activity, so countdownRunnable runs on the thread that built it, where
     * touching the resend button is allowed.
     */
    private Handler handler = new Handler();
    /**
     * Gets this activity as its AccountListener, so every request result comes back through the
     * callback methods below.
     */
    private AccountApiCallback presenter = new AccountApiCallback(this);
    /**
     * Matched against the "type" extra; a type matching neither constant leaves both buttons
     * without a request to send.
     */
    private static final String TYPE_FROM_FORGET_PASS = "TYPE_FROM_FORGET_PASS";
    private static final String TYPE_FROM_CHANGE_PHONE = "TYPE_FROM_CHANGE_PHONE";
    private String type;
    /**
     * Seconds left before resend is allowed. countdownRunnable decrements it, the resend click
     * checks it for zero, and sendRemainBroadcast reports it.
     */
    private int countdown;
    private TextView resendButton;
    private TextView nextButton;
    private EditText codeInput;
    /**
     * Both this and changeNumber come from the same "number" extra; which one is filled depends on
     * the type.
     */
    private String forgetNumber;
    private String mobile;
    private String changeNumber;
    private String code;
    /**
     * -1 means no time was passed, and startCountdown then falls back to a full 60 seconds.
     */
    private int timeRemain;//上一个页面传递过来的剩余时间

    private String zoneCode;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resend_code:
                    //重发验证码
                    if (countdown == 0) {
                        resendCode();
                    }
                    break;
                case R.id.btn_next_code:
                    // The watcher enables this button at six or more characters, so this
                    // exact-length check is what stops a longer entry from being sent.
                    if (isCodeComplete())
                        if (TYPE_FROM_FORGET_PASS.equals(type)) {
                            //校验验证码是否正确
                            verifyResetCode();
                        } else if (TYPE_FROM_CHANGE_PHONE.equals(type)) {
                            //修改手机
                            verifyNewPhone();
                        }
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Sends the new number with the code and the stored user token; the result arrives in
     * onMobileChanged or onMobileChangeFailed.
     */
    private void verifyNewPhone() {
        //验证码
        String code = codeInput.getText().toString().trim();
        //token
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        presenter.updateProfile(userInfo.getToken(), changeNumber, code, zoneCode);
    }

    private void verifyResetCode() {
        // Kept in a field rather than a local because onCodeVerified forwards this code to
        // ForgetPasswordActivity.
        code = codeInput.getText().toString().trim();
        presenter.verifySmsCode(forgetNumber, code, zoneCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_confirm_phone_code);
    }

    @Override
    protected void initView() {
        super.initView();
        baseHelper().setTitle(R.string.check_phone);
        Intent intent = getIntent();
        // With no intent, the views are never bound and no countdown starts.
        if (intent != null) {
            type = intent.getStringExtra("type");
            timeRemain = intent.getIntExtra("time_remain", -1);
            if (TYPE_FROM_FORGET_PASS.equals(type)) {
                forgetNumber = intent.getStringExtra("number");
                zoneCode = intent.getStringExtra("zoneCode");
                ArLog.d(tag, "from forget pass :" + timeRemain);
            } else if (TYPE_FROM_CHANGE_PHONE.equals(type)) {
                changeNumber = intent.getStringExtra("number");
                zoneCode = intent.getStringExtra("zoneCode");
                ArLog.d(tag, "from change phone :" + timeRemain);
            }
            // Views must be bound before startCountdown, because the runnable is posted at once
            // and writes to resendButton.
            bindViews();
            startCountdown();
        }
    }

    private void bindViews() {
        codeInput = findViewById(R.id.et_confirm_phone_code);
        codeInput.setImeOptions(EditorInfo.IME_ACTION_GO);
        codeInput.setOnEditorActionListener(this);
        resendButton = findViewById(R.id.btn_resend_code);
        nextButton = findViewById(R.id.btn_next_code);
        rootLayout = findViewById(R.id.activity_confirm_phone);
        rootLayout.setOnTouchListener(this);
        nextButton.setOnClickListener(clickListener);
        // Starts disabled; the text watcher below enables it once six characters are typed.
        nextButton.setEnabled(false);
        resendButton.setOnClickListener(clickListener);
        SightPlusApplication application = (SightPlusApplication) getApplication();
        JSONObject jsonObject = new JSONObject();
        if (jsonObject != null) {
            try {
                if (mobile != null) {
                    jsonObject.put("mobile", mobile);
                    ProfileUtil.updateFromJSON(application, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, five characters disable the button and show the disabled shape; six
                // restore the normal selector.
                if (s.length() < 6) {
                    nextButton.setEnabled(false);
                    nextButton.setBackgroundResource(R.drawable.shape_login_button_disable);
                } else {
                    nextButton.setEnabled(true);
                    nextButton.setBackgroundResource(R.drawable.selector_login_button);
                }
            }
        });
    }

    private boolean isCodeComplete() {
        return codeInput != null && codeInput.getText().toString() != null && codeInput.getText().toString().length() == 6;
    }

    private void resendCode() {
        // Restarts at a full 60 seconds, whatever time was passed in, and posts a new chain of
        // countdownRunnable before the request is made.
        countdown = 60;
        handler.post(countdownRunnable);
        if (TYPE_FROM_FORGET_PASS.equals(type)) {
            requestResetCode();
        } else if (TYPE_FROM_CHANGE_PHONE.equals(type)) {
            requestChangePhoneCode();
        }
    }

    private void requestChangePhoneCode() {
        SightPlusApplication.UserInfo userInfo = ((SightPlusApplication) getApplication()).user();
        //获取验证码
        presenter.sendUpdateMobileCode(userInfo.getToken(), changeNumber, zoneCode);
    }

    //开始计数
    private void startCountdown() {
        // For example, time_remain 42 resumes the earlier page's countdown at 42, while a missing
        // extra gives -1 and starts a fresh 60.
        if (timeRemain != -1) {
            countdown = timeRemain;
            ArLog.d(tag, "coming directly,time left is ：" + timeRemain);
        } else {
            countdown = 60;
            ArLog.d(tag, "is sending..");
        }
        handler.post(countdownRunnable);
    }

    //忘记密码    请求验证码
    private void requestResetCode() {
        presenter.sendFindPasswordCode(forgetNumber, zoneCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //去掉倒计时监听
        handler.removeCallbacks(countdownRunnable);
    }

    @Override
    public void onAccountRequestSucceeded(BaseModel baseModel) {

    }

    @Override
    public void onAccountRequestFailed(BaseModel baseModel) {

    }

    @Override
    public void onCodeSent(BaseModel baseModel) {

    }

    @Override
    public void onCodeSendFailed(BaseModel baseModel) {
        // Clears the typed code and lets the user resend right away, showing the message mapped
        // from the server's errorCode.
        if (baseModel != null) {
            codeInput.setText("");
            CommonResponse response = (CommonResponse) baseModel;
            resendButton.setText(getString(R.string.resend));
            resendButton.setBackgroundResource(R.drawable.selector_login_button);
            resendButton.setEnabled(true);
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorCode));
        }
    }

    @Override
    public void onCodeVerified(BaseModel baseModel) {
        baseHelper().hideLoading();
        baseHelper().hideSoftInput();
        if (baseModel != null) {
            // Passes the number, the verified code and the zone code on, so the next page can set
            // the new password without asking again.
            Intent intent = new Intent(this, ForgetPasswordActivity.class);
            intent.putExtra("mobile", forgetNumber);
            intent.putExtra("code", code);
            intent.putExtra("zoneCode", zoneCode);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1 is the password page started in onCodeVerified; request 2 is treated the same.
        // A result of 1 from either is passed up and this page closes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1);
            finish();
        } else if (requestCode == 2 && resultCode == 1) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onCodeVerifyFailed(BaseModel baseModel) {
        baseHelper().hideLoading();
        if (baseModel != null) {
            codeInput.setText("");
            CommonResponse response = (CommonResponse) baseModel;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorCode));
        }
    }

    @Override
    public void onMobileChanged(BaseModel baseModel) {

        baseHelper().hideSoftInput();
        baseHelper().hideLoading();

        if (baseModel != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                SightPlusApplication application = (SightPlusApplication) getApplication();
                String messageString;
                // The profile is read before the new number is written below. A user who already
                // had a mobile sees the change message; one without sees the bind message.
                messageString = !TextUtils.isEmpty(ProfileUtil.getUserInfo(application, "mobile")) ? getString(R.string.msg_profile_mobile_success) : getString(R.string.bind_success);
                baseHelper().showToast(messageString);
                jsonObject.put("mobile", changeNumber);
                ProfileUtil.updateFromJSON(application, jsonObject);

                setResult(1);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onMobileChangeFailed(BaseModel baseModel) {
        baseHelper().hideLoading();
        if (baseModel != null) {
            codeInput.setText("");
            CommonResponse response = (CommonResponse) baseModel;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorCode));
        }
    }

    @Override
    public void onRequestSucceeded(BaseModel baseModel) {

    }

    @Override
    public void onRequestFailed(BaseModel baseModel) {
        if (baseModel != null) {
            CommonResponse response = (CommonResponse) baseModel;
            baseHelper().showToast(Toaster.getMessage(getApplicationContext(), response.errorCode));
        } else {
            baseHelper().showToast(getString(R.string.msg_network_not_arailable));
        }
    }

    /**
     * Each run with countdown above zero shows the current number, posts itself again one second
     * later and then decrements. From 60, the label shows 60, 59 … 1, and the run after the 1
     * re-enables the button.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                resendButton.setBackgroundResource(R.drawable.shape_login_button_disable);
                resendButton.setEnabled(false);
                String time = String.format(getString(R.string.verify_countdown), Integer.valueOf(countdown));
                resendButton.setText(time);
                handler.postDelayed(this, 1000);
                countdown--;
            } else {
                resendButton.setEnabled(true);
                resendButton.setText(getString(R.string.resend));
                resendButton.setBackgroundResource(R.drawable.shape_login_button);
            }
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            // Falls through to return true: the listener must accept ACTION_DOWN to go on
            // receiving the MOVE and UP events of the same gesture.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Any drag or release on the root layout calls baseHelper().hideSoftInput(). Returning true
                // consumes every touch event on the root.
                baseHelper().hideSoftInput();
                break;
        }
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Go was set as the IME action in bindViews, so pressing it takes the same path as the
        // next button.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (isCodeComplete()) {
                //检查验证码
                if (TYPE_FROM_FORGET_PASS.equals(type)) {
                    verifyResetCode();
                } else if (TYPE_FROM_CHANGE_PHONE.equals(type)) {
                    verifyNewPhone();
                }
            }
        }
        //由应用自己消费这个事件，返回true
        return true;
    }

    @Override
    public void onBackPressed() {
        sendRemainBroadcast();
        super.onBackPressed();
    }

    @Override
    protected void onLeftNaviBtnClick(View v) {
        sendRemainBroadcast();
        super.onLeftNaviBtnClick(v);
    }

    /**
     * Both flows use the same action. The receiver learns the seconds left and the number, so it
     * can come back to this page with time_remain instead of sending another SMS.
     */
    private void sendRemainBroadcast() {
        String act = "";
        String phone = "";
        if (TYPE_FROM_FORGET_PASS.equals(type)) {
            act = "other_come_to_next_page_without_send_sms";
            phone = forgetNumber;
        } else if (TYPE_FROM_CHANGE_PHONE.equals(type)) {
            act = "other_come_to_next_page_without_send_sms";
            phone = changeNumber;
        }
        Intent intent = new Intent();
        intent.setAction(act);
        intent.setPackage(getPackageName());
        intent.putExtra("time_remain", countdown);
        intent.putExtra("number_remain", phone);
        sendBroadcast(intent);
    }

}
