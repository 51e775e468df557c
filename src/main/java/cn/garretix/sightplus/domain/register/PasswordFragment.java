/*
 * Builds a password field with an eye button that switches the text between masked and plain
 * display. onCreateView inflates the layout and keeps the input, label and button in fields. It
 * wires two listeners to them. The button's click handler swaps the transformation method and the
 * icon. The text watcher hides the button while the field is empty and passes each edit to
 * changeListener when one is present. The shown or masked state lives only in the EditText, so the
 * toggle reads it back on every click.
 */
package cn.garretix.sightplus.domain.register;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garretix.sightplus.R;

public class PasswordFragment extends Fragment {

    public interface OnPasswordTextChangedListener {
        void onPasswordChanged(PasswordFragment fragment, Editable password);
    }

    private EditText passwordInput;
    private TextView passwordLabel;
    private ImageButton showBtn;
    private OnPasswordTextChangedListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_password, null);
        passwordInput = (EditText) layout.findViewById(R.id.password_input);
        passwordLabel = (TextView) layout.findViewById(R.id.password_label);
        showBtn = (ImageButton) layout.findViewById(R.id.password_show);
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain-text method means the password is shown now, so this branch masks it
                // again. Any other method, including a masked one, falls to the else branch and
                // reveals the text.
                if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showBtn.setImageResource(R.drawable.view);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showBtn.setImageResource(R.drawable.view_light);
                }
                // Focus plus a caret at the end lets the user keep typing after a toggle; for
                // "abc" the selection lands at index 3.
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
                // INVISIBLE keeps the button's space in the layout while the field is empty.
                showBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (null != changeListener) changeListener.onPasswordChanged(PasswordFragment.this, s);
            }
        });
        return layout;
    }
}
