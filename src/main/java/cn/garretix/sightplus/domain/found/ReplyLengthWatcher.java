/*
 * Caps the comment input at 140 characters. Whenever a change leaves more, onTextChanged cuts the
 * text to its first 140 characters and puts the cursor back, clamped to the new end.
 */
package cn.garretix.sightplus.domain.found;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

class ReplyLengthWatcher implements TextWatcher {
    final ShowDetailCommentFragment fragment;
    ReplyLengthWatcher(ShowDetailCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = fragment.commentEdit.getText();
        if(editable.length()>140){
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            String newStr = str.substring(0,140);
            // Setting the text fires onTextChanged again, but the cut text is exactly 140 long, so
            // the branch is skipped.
            fragment.commentEdit.setText(newStr);
            editable = fragment.commentEdit.getText();
            int newLen = editable.length();
            // For example, 145 characters with the cursor at 145 become 140 with the cursor at
            // 140, while a cursor at 10 stays at 10.
            if(selEndIndex>newLen)
            {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
