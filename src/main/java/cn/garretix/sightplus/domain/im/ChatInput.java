/*
 * Inflates chat_input into itself and acts as the field's TextWatcher and the send button's click
 * listener. Both are forwarded to the MessageOperations given through setChatView; until one is
 * set, clicks and typing are dropped. The input mode starts as NONE. Focusing the field switches
 * it to TEXT, and setting NONE again clears the focus and hides the keyboard. getText and setText
 * expose the field's content to the chat.
 */
package cn.garretix.sightplus.domain.im;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.garretix.sightplus.R;

import unnamed.MessageOperations;

/**
 * The chat's input bar: a text field and a send button. Send asks the chat to send the text
 * (refresh()); each change of a non-empty text tells it the user is typing (release()).
 */
public class ChatInput extends LinearLayout implements TextWatcher, View.OnClickListener {

    public enum InputMode {
        TEXT,
        NONE
    }

    private final EditText editText;
    private MessageOperations chatView;
    /**
     * Starts as NONE, so a call to setInputMode(NONE) before the field was ever focused returns at
     * once and hides nothing.
     */
    private InputMode inputMode = InputMode.NONE;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = (EditText) findViewById(R.id.chat_text);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only gaining focus sets TEXT; losing focus leaves the mode unchanged.
                    setInputMode(InputMode.TEXT);
                }
            }
        });
        findViewById(R.id.chat_send).setOnClickListener(this);
    }

    public void setChatView(MessageOperations chatView) {
        this.chatView = chatView;
    }

    /** NONE takes the focus and the soft keyboard away; TEXT is typing in the field. */
    public void setInputMode(InputMode mode) {
        // Repeating the current mode returns early, so the keyboard is not hidden twice.
        if (mode == inputMode) {
            return;
        }
        inputMode = mode;
        if (mode == InputMode.NONE) {
            editText.clearFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden through the field's window token, with no flags.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (chatView != null) {
            chatView.refresh();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the whole new text, so deleting the last character (length 0) sends no notice,
        // while every other edit sends one.
        if (chatView != null && s.length() > 0) {
            chatView.release();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
