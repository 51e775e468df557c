/*
 * Edits a phone number shown in 3-4-4 groups: it keeps the typed digits in _raw and shows them
 * laid into the mask with spaces. beforeTextChanged records where and how much text is coming,
 * afterTextChanged hands the new text to makeRaw, which merges the inserted digits into _raw and
 * rewrites the field from getMaskedText, and onSelectionChanged keeps the cursor no further than
 * the slot after the last digit. A delete icon appears on the right while text is present and
 * clears the field when tapped. A TextWatcher given to setTextWatherListener receives each
 * callback after this class's own handling.
 */
package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calletix.weldevo.commonframe.R;

public class Phone344EditText extends EditText implements TextWatcher {
    final static private String LOG_TAG = "PET";
    private String _mask;
    private String _regexp;
    private String _replace;
    private String _raw;
    /**
     * _startSelection and _insertCount hold start and after from the latest beforeTextChanged;
     * makeRaw reads them to find the inserted characters and their slot.
     */
    private int _insertCount;
    private int _startSelection;
    private int _maskStart;
    /**
     * Set while makeRaw rewrites the text, so the watcher calls that its setText triggers do not
     * merge again.
     */
    private boolean _changing = false;
    private String initText = null;

    private TextWatcher textWatcher;

    private Drawable dLeft;
    private Drawable dRight;
    private Rect rBounds;
    private Drawable rightDrawble;

    public Phone344EditText(Context context) {
        super(context);
        init();
    }

    public Phone344EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Phone344EditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        rightDrawble = getResources().getDrawable(
                R.drawable.state_del_icon);
        this.setInputType(InputType.TYPE_CLASS_PHONE);
        _mask = "### #### ####";
        _regexp = "\\D+";
        _replace = "#";
        _raw = "";
        _maskStart = _mask.indexOf(_replace);
        // The listener is added after this setText, so no callback fires; resetText then finds the
        // all-blank mask and empties the field, which reaches the empty branch of
        // afterTextChanged.
        setText(initText = _mask.replace(_replace, " "));

        addTextChangedListener(this);
        resetText();
    }

    /**
     * Clears the field when it shows the mask with no digits, e.g. after the last digit is
     * deleted, so empty text and an empty _raw go together.
     */
    public void resetText() {
        String acturalText = getText().toString();
        if (acturalText.equals(initText)) {
            setText("");
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        Log.v(LOG_TAG, "beforeTextChanged(" + s + "," + Integer.toString(start)
                + ", " + Integer.toString(count) + ", "
                + Integer.toString(after) + ")");
        _startSelection = start;
        _insertCount = after;

        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.v(LOG_TAG, "onTextChanged(" + s + "," + Integer.toString(start)
                + ", " + Integer.toString(before) + ", "
                + Integer.toString(count) + ")");

        if (s.length() > 0) {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, rightDrawble, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(dLeft, null, null, null);
        }

        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    public void afterTextChanged(Editable e) {
        Log.v(LOG_TAG, "afterTextChanged(" + e + ")");

        // Empty text, from the delete icon or resetText, restores the mask settings and drops all
        // raw digits.
        if (e.toString().equals("")) {
            _mask = "### #### ####";
            _regexp = "\\D+";
            _replace = "#";
            _raw = "";
            _maskStart = _mask.indexOf(_replace);
        } else {
            makeRaw(e.toString());
            resetText();
        }
        if (textWatcher != null) {
            textWatcher.afterTextChanged(e);
        }
    }

    /**
     * Only non-null drawables are remembered, so dRight keeps the delete icon after onTextChanged
     * hides it and the right-edge hit area stays active.
     */
    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top,
            Drawable right, Drawable bottom) {
        if (left != null) {
            dLeft = left;
        }

        if (right != null) {
            dRight = right;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dRight != null) {
            rBounds = dRight.getBounds();
            final int x = (int) event.getX();
            final int y = (int) event.getY();
            // The hit box spans the drawable's bounds width at the right edge inside padding and
            // the full padded height; cancelling the event keeps the superclass from acting on
            // that tap.
            if (x >= (this.getWidth() - rBounds.width() - getPaddingRight())
                    && x <= (this.getWidth() - getPaddingRight())
                    && y >= getPaddingTop()
                    && y <= (this.getHeight() - getPaddingBottom())) {
                this.setText("");
                event.setAction(MotionEvent.ACTION_CANCEL);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        dRight = null;
        rBounds = null;
        super.finalize();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // _mask and _replace are still null if this runs from the superclass constructor before
        // init; with empty text the cursor is left alone.
        if (_mask == null || _replace == null
                || getText().toString().length() == 0)
            return;

        Log.v(LOG_TAG, "onSelectionChanged(" + Integer.toString(selStart)
                + ", " + Integer.toString(selEnd) + ")");

        int mask;
        int actualRawIndex;
        int actualMaskIndex;

        // The cursor goes to the first slot at or after the requested spot, but no further than
        // the slot after the last raw digit: with raw 123 the limit is index 4, the slot after the
        // space.
        mask = _mask.indexOf(_replace, selStart);
        actualMaskIndex = (mask == -1 ? _mask.length() : mask);

        mask = _mask.indexOf(_replace, getIndexOf(_mask, _replace,
                _raw.length()));

        actualMaskIndex = Math.min(actualMaskIndex, mask == -1 ? _mask.length() : mask);
        actualRawIndex = Math.max(actualMaskIndex == -1 ? _mask.length() : actualMaskIndex, _maskStart);

        setSelection(actualRawIndex, actualRawIndex);

        super.onSelectionChanged(actualRawIndex, actualRawIndex);
    }

    private void makeRaw(CharSequence s) {
        if (_changing)
            return;
        _changing = true;
        int start;
        int end;
        int maskCount;
        String otherMask;
        int raw;
        String newRawValue;
        String temp;
        String left;
        String right;
        int _insertCountplusstartSelection = 0;
        maskCount = substr_count(_mask, _replace);
        _insertCountplusstartSelection = _startSelection + _insertCount;
        temp = "";
        // The inserted characters span start to start plus after in the new text; non-digits are
        // then stripped.
        for (int a = _startSelection; a < _insertCountplusstartSelection; a++) {
            temp = temp + s.toString().substring(a, a + 1);
        }
        otherMask = temp.replaceAll(_regexp, "");
        raw = _raw.length();

        // Slots at or before the edit point, minus one, give the raw index: typing at index 4
        // counts slots 0, 1, 2 and 4, so start is 3 and, with raw 123, left is 123 and the new raw
        // is 1234.
        start = substr_count(_mask, _replace, _startSelection) - 1;
        end = 0;
        left = "";
        right = "";
        if (raw >= start && start > -1) {
            left = _raw.substring(0, start);
        }
        // A pure deletion sets end to 1 so the raw digit in that slot is skipped: backspace at
        // index 4 with raw 1234 gives start 3 and new raw 123.
        if (_startSelection == _insertCountplusstartSelection && start > -1) {
            end = 1;
        }
        if (raw > start + end && start > -1) {
            right = _raw.substring(start + end, raw);
        }
        newRawValue = left + otherMask + right;

        // A merge longer than the 11 slots keeps the old _raw, and the masked rewrite then drops
        // the extra input.
        if (newRawValue.length() <= maskCount) {
            _raw = newRawValue;
            _raw = _raw.substring(0, Math.min(_raw.length(), maskCount));
        }
        setText(getMaskedText());
        _changing = false;
    }

    /**
     * Fills each placeholder in order with the next raw digit, or a space once the digits run out;
     * raw 1234 yields 123 4 followed by spaces to the mask's 13 characters.
     */
    private String getMaskedText() {
        String tempMask = _mask.toString();
        int maskLength = tempMask.length();
        int maskReplace = _replace.length();
        String maskLeft;
        String maskRight;
        int diff = 0;

        for (int i = 0; i < maskLength; i++) {
            if (_mask.substring(i, i + maskReplace).equals(_replace)) {
                maskLeft = tempMask.substring(0, i);
                maskRight = tempMask.substring(i + maskReplace, maskLength);
                if (_raw.length() > diff) {
                    tempMask = maskLeft
                            + _raw.substring(diff, diff + 1)
                            + maskRight;
                } else {
                    tempMask = maskLeft + " " + maskRight;
                }
                diff++;
            }
        }
        return tempMask;
    }

    private int substr_count(String haystack, String needle) {
        int count = 0;
        int index = 0;

        for (;;) {
            index = haystack.indexOf(needle, index);

            if (index != -1) {
                count++;
                index += needle.length();
            } else {
                break;
            }
        }

        return count;
    } // substr_count

    /**
     * Counts only occurrences that start at or before offset.
     */
    private int substr_count(String haystack, String needle, int offset) {
        int count = 0;
        int index = 0;

        for (;;) {
            index = haystack.indexOf(needle, index);

            if (index != -1 && index <= offset) {
                count++;
                index += needle.length();
            } else {
                break;
            }
        }

        return count;
    } // substr_count

    /**
     * Returns the index just past the offset-th occurrence, or 0 for offset 0; for the mask,
     * offset 3 gives 3 and offset 4 gives 5.
     */
    private int getIndexOf(String haystack, String needle, int offset) {
        int index = 0;
        int count = 0;

        if (offset == 0)
            return index;

        for (;;) {
            index = haystack.indexOf(needle, index);

            if (index != -1 && count <= offset) {
                count++;
                index += needle.length();
                if (count >= offset) {
                    break;
                }
            } else {
                break;
            }
        }

        return index;
    }

    public void setTextWatherListener(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    /**
     * Only the digits, at most 11, without spaces.
     */
    public String getRawText() {
        return _raw;
    }

}
