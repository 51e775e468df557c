/*
 * Builds a username field with a clear button. onCreateView inflates the layout, stores the input
 * and the label, and wires the button and a text watcher. The watcher hides the button while the
 * field is empty and passes each edit to changeListener when one is present.
 */
package cn.garretix.sightplus.domain.register;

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
    public interface OnUsernameChangedListener {
        void onUsernameChanged(UsernameFragment fragment, Editable username);
    }

    private EditText usernameInput;
    private TextView usernameLabel;
    private OnUsernameChangedListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_username, null);
        usernameInput = (EditText) layout.findViewById(R.id.username_input);
        usernameLabel = (TextView) layout.findViewById(R.id.username_label);
        // Final so the anonymous listeners can capture it; it is not kept as a field.
        final ImageButton clearBtn = (ImageButton) layout.findViewById(R.id.username_clear);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher below with length 0. That hides this button
                // and passes the empty text to any listener.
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
                // INVISIBLE, not GONE, so the button keeps its space in the layout while hidden.
                clearBtn.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                if (null != changeListener) changeListener.onUsernameChanged(UsernameFragment.this, s);
            }
        });
        return layout;
    }
}
