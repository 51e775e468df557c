/*
 * Fragment with a username field and a clear button that is visible only while the field has text;
 * each edit is forwarded to textChangedListener when that field is non-null. onCreateView wires
 * both views, and getView returns the view with id relief rather than the inflated root.
 */
package cn.garretix.sightplus.domain.login;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garretix.sightplus.R;

public class LoginUsernameFragment extends Fragment {

    private EditText usernameInput;
    private View reliefView;
    private TextView usernameLabel;
    private OnUsernameTextChangedListener textChangedListener;

    public interface OnUsernameTextChangedListener {
        void onTextChanged3(LoginUsernameFragment fragment, Editable s);
    }

    @Override
    public View getView() {
        return reliefView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_username, null);
        usernameInput = (EditText) view.findViewById(R.id.username_input);
        usernameLabel = (TextView) view.findViewById(R.id.username_label);
        reliefView = view.findViewById(R.id.relief);
        // Declared final so the anonymous TextWatcher below can toggle its visibility.
        final ImageButton clearButton = (ImageButton) view.findViewById(R.id.username_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides this button and reports
                // the empty text to the listener.
                usernameInput.setText("");
                usernameInput.requestFocus();
            }
        });
        usernameInput.addTextChangedListener(new TextWatcher() {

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
                // INVISIBLE keeps the button's place in the layout, so the field width does not
                // change as text comes and goes.
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE
                        : View.VISIBLE);
                // Without a listener, edits only update the clear button.
                if (textChangedListener != null) {
                    textChangedListener.onTextChanged3(LoginUsernameFragment.this, s);
                }
            }
        });

        return view;
    }
}
