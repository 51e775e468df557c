/*
 * Fragment with a password field and a button that switches the field between masked and plain
 * text, and that reports each edit to its host activity. onAttach takes the activity as listener
 * only if it implements OnPasswordTextChangedListener, and onDetach clears it, so edits made while
 * detached go nowhere. hidePassword lets outside code force masking, and it is ignored until
 * onCreateView has created the views.
 */
package cn.garretix.sightplus.domain.login;

import android.app.Activity;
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

public class LoginPasswordFragment extends Fragment {
    private EditText passwordInput;
    private TextView passwordLabel;
    private ImageButton showPasswordButton;
    private View reliefView;
    private OnPasswordTextChangedListener textChangedListener;

    public interface OnPasswordTextChangedListener {
        void onTextChanged2(LoginPasswordFragment fragment,
                            Editable s);
    }

    @Override
    public View getView() {
        // Returns the view with id relief rather than the inflated root, so callers of getView get
        // that inner view.
        return reliefView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement this interface, the listener stays null and text
        // changes are not reported.
        if (activity instanceof OnPasswordTextChangedListener) {
            textChangedListener = (OnPasswordTextChangedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        textChangedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_password, null);
        passwordInput = (EditText) view.findViewById(R.id.password_input);
        passwordLabel = (TextView) view.findViewById(R.id.password_label);
        showPasswordButton = (ImageButton) view.findViewById(R.id.password_show);
        reliefView = view.findViewById(R.id.relief);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain text is showing when the method is HideReturnsTransformationMethod. Any
                // other method, including none, counts as masked, so the first tap on a masked
                // field reveals the text and sets the view_light icon.
                if (passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod) {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.view);
                } else {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordButton.setImageResource(R.drawable.view_light);
                }
                // Focus and caret go back to the end of the text, so typing continues after the
                // toggle.
                passwordInput.requestFocus();
                passwordInput.setSelection(passwordInput.length());
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the field
                // does not shift when the first character is typed or the last one deleted.
                showPasswordButton.setVisibility(s.length() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged2(
                            LoginPasswordFragment.this, s);
                }
            }
        });

        return view;
    }


    public void hidePassword() {
        if (showPasswordButton == null || passwordInput == null) {
            return;
        }
        // Unlike the toggle, this does not request focus. It only masks the text, resets the icon
        // and moves the caret to the end.
        passwordInput.setTransformationMethod(PasswordTransformationMethod
                .getInstance());
        showPasswordButton.setImageResource(R.drawable.view);
        passwordInput.setSelection(passwordInput.length());
    }

}
