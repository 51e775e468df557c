/*
 * Wraps a TIMMessage, either received or built from the input as a single text element. getString
 * joins the text of Text elements only, and elems lists the message's elements by index.
 * showMessage puts a TextView with that text into the bubble from getBubbleView. getSummary gives
 * the same text, or the revoked notice.
 */
package cn.garretix.sightplus.domain.im;

import android.content.Context;
import android.text.Editable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.SightPlusApplication;
import unnamed.ChatAdapter;
import unnamed.ImMessage;

/**
 * A text message: one or more text elements.
 */
public class TextMessage extends ImMessage {

    public TextMessage(TIMMessage message) {
        // A received message is kept as it is; its elements are not checked here.
        this.message = message;
    }

    public TextMessage(Editable s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s.toString());
        message.addElement(elem);
    }

    /** The text of the text elements, in order. */
    public static String getString(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        // Non-text elements are skipped, so [Text "hi", Image, Text "!"] gives "hi!". getSummary
        // passes null as the context.
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    private List<TIMElem> elems() {
        List<TIMElem> elems = new ArrayList<>();
        // The elements are copied in index order from 0 to getElementCount() - 1.
        for (int i = 0; i < message.getElementCount(); i++) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        RelativeLayout bubble = getBubbleView(viewHolder, context);
        // If no bubble view is returned, nothing is drawn.
        if (bubble != null) {
            TextView text = new TextView(context);
            text.setText(getString(elems(), context));
            bubble.addView(text);
        }
    }

    @Override
    public String getSummary() {
        // The revoked check comes first, so a revoked message summarises as the notice instead of
        // its old text.
        if (message.status() == TIMMessageStatus.HasRevoked) {
            return SightPlusApplication.getApplication().getString(R.string.chat_revoked);
        }
        return getString(elems(), null);
    }

    @Override
    public void save() {
    }
}
