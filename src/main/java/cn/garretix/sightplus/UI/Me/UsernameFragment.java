/*
 * Fragment holding a username field with a clear button. The button is visible only while the
 * field has text, and every edit is passed, together with this fragment, to an optional
 * OnUsernameChangedListener.
 */
package cn.garretix.sightplus.UI.Me;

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

public class UsernameFragment extends Fragment {
    private EditText usernameInput;
    private TextView usernameLabel;
    private OnUsernameChangedListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_username, null);
        usernameInput = (EditText) view.findViewById(R.id.username_input);
        usernameLabel = (TextView) view.findViewById(R.id.username_label);

        final ImageButton clearButton = (ImageButton) view.findViewById(R.id.username_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires afterTextChanged, which hides the button and notifies
                // the listener with the empty text; focus then returns to the field.
                usernameInput.setText("");
                usernameInput.requestFocus();
            }
        });

        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, so a single space keeps the button visible.
                clearButton.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                // A listener is optional; without one, edits only update the button.
                if (changeListener != null) {
                    changeListener.onUsernameChanged(UsernameFragment.this, s);
                }
            }
        });
        return view;
    }

    interface OnUsernameChangedListener {
        /**
         * Receives the field's live Editable, so reading it later gives whatever text the field
         * holds at that time.
         */
        void onUsernameChanged(UsernameFragment fragment, Editable editable);
    }
}
