/*
 * Builds a password field with an eye button, like the other password fragment, but tracks
 * visibility through the EditText's input type instead of a transformation method. onCreateView
 * inflates the layout and wires the click handler and the text watcher. The getters expose the
 * input and the label, and they return null until onCreateView has run. The watcher reads
 * changeListener on each edit, so setOnPasswordChangedListener may be called before or after the
 * view exists.
 */
package cn.garretix.sightplus.domain.register;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garretix.sightplus.R;

public class PasswordFragmentWhiteBg extends Fragment {

    public EditText getPasswordInput() {
        return passwordInput;
    }

    public TextView getPasswordLabel() {
        return passwordLabel;
    }

    public interface OnWhiteBgPasswordChangedListener {
        void onPasswordChanged(PasswordFragmentWhiteBg fragment, Editable password);
    }

    private EditText passwordInput;
    private TextView passwordLabel;
    private OnWhiteBgPasswordChangedListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_password_rectangle_bg, null);
        passwordInput = (EditText) layout.findViewById(R.id.password_input);
        passwordLabel = (TextView) layout.findViewById(R.id.password_label);
        // Kept as a final local, not a field, because only the two anonymous listeners below use
        // it and they capture it.
        final ImageButton showBtn = (ImageButton) layout.findViewById(R.id.password_show);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check needs an exact match. An input type with any extra flag counts as not
                // masked, so that click sets the masked type, not the visible one.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showBtn.setImageResource(R.drawable.view_light_red);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showBtn.setImageResource(R.drawable.view);
                }
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordInput.length());
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE, not GONE, so the button still takes its space while the field is
                // empty.
                showBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (null != changeListener) changeListener.onPasswordChanged(PasswordFragmentWhiteBg.this, s);
            }
        });

        return layout;
    }

    public void setOnPasswordChangedListener(OnWhiteBgPasswordChangedListener changeListener) {
        this.changeListener = changeListener;
    }
}
