/*
 * Shows a mobile-number field, a code field and a send button whose clicks are forwarded to a
 * SendCodeListener, and runs a 60-step countdown on that button after a send. The host registers
 * listeners through the setters, which need the views created in onCreateView to exist first.
 * sendEnabled and countdown together decide whether a click is forwarded and whether the button
 * gets the gray or the selector background. One Handler drives countdownTask. onDestroyView stops
 * it but leaves countdown as it is, so a recreated view resumes from the same value.
 */
package cn.garretix.sightplus.UI.Me;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.garretix.sightplus.R;

public class VerifyFragment extends Fragment {
    private EditText mobileInput;
    private EditText codeInput;
    private Button sendCodeButton;

    /**
     * Changed only through setSendEnabled; a click is forwarded only while this is true and
     * countdown is 0.
     */
    private boolean sendEnabled = false;

    /**
     * Seconds left, where 0 means idle. The value outlives the view so onCreateView can resume it.
     */
    private int countdown;
    private Handler handler = new Handler();
    /**
     * Each run shows the current value, reschedules itself one second later, then decrements.
     * Starting from 60 the button reads 60, 59 and so on down to 1, and the run after the one
     * showing 1 sees 0 and restores the send text and selector background.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                // Only the first tick grays the button; later ticks keep that background.
                if (countdown == 60) {
                    sendCodeButton.setBackgroundColor(Color.GRAY);
                }
                sendCodeButton.setText(String.format(getString(R.string.verify_countdown), countdown));
                handler.postDelayed(this, 1000);
                countdown--;
            } else {
                sendCodeButton.setText(getString(R.string.verify_send));
                sendCodeButton.setBackgroundResource(R.drawable.selector_login_button_rectangle);
            }
        }
    };
    private SendCodeListener sendCodeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verify, null);
        mobileInput = (EditText)view.findViewById(R.id.verify_mobile_input);
        codeInput = (EditText)view.findViewById(R.id.verify_code_input);
        sendCodeButton = (Button)view.findViewById(R.id.verify_code_send);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores clicks during a countdown, while sending is disabled, or before a
                // listener has been set.
                if (countdown == 0 && sendEnabled && sendCodeListener != null) {
                    sendCodeListener.onSendCode(VerifyFragment.this);
                }
            }
        });
        // Resumes a countdown that was still running when the previous view was destroyed, and
        // grays the new button to match.
        if (countdown > 0) {
            sendCodeButton.setBackgroundColor(Color.GRAY);
            handler.post(countdownTask);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from updating the destroyed button; countdown is not reset.
        handler.removeCallbacks(countdownTask);
    }

    /**
     * Called by the host after a send; the first tick runs on the handler's next turn rather than
     * inside this call.
     */
    public void startCountdown() {
        countdown = 60;
        handler.post(countdownTask);
    }

    public void setMobileInputListener(final MobileInputListener listener) {
        // Needs onCreateView to have run, since mobileInput is assigned there; each call adds
        // another watcher instead of replacing the previous one.
        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    listener.onMobileChanged(VerifyFragment.this, editable);
                }
            }
        });
    }

    public void setCodeInputListener(final CodeInputListener listener) {
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                listener.onCodeChanged(VerifyFragment.this, editable);
            }
        });
    }

    public void setSendCodeListener(SendCodeListener listener) {
        sendCodeListener = listener;
    }

    /**
     * Repaints only when the value actually changes; enabling during a countdown keeps the button
     * gray, and the countdown's end later puts the selector back.
     */
    public void setSendEnabled(boolean enabled) {
        if (sendEnabled != enabled) {
            if (enabled && countdown == 0) {
                sendCodeButton.setBackgroundResource(R.drawable.selector_login_button_rectangle);
            } else {
                sendCodeButton.setBackgroundColor(Color.GRAY);
            }
            sendEnabled = enabled;
        }
    }

    interface MobileInputListener {
        void onMobileChanged(VerifyFragment fragment, Editable mobile);
    }

    interface CodeInputListener {
        void onCodeChanged(VerifyFragment fragment, Editable code);
    }

    interface SendCodeListener {
        void onSendCode(VerifyFragment fragment);
    }
}
