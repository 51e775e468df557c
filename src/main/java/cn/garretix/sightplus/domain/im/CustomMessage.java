/*
 * Builds and reads TIMCustomElem payloads. The Type constructor creates a new TIMMessage holding
 * one custom element with the UTF-8 JSON. The TIMMessage constructor decodes the first element and
 * marks TYPING only for userAction 14 whose actionParam is not the end marker. Showing, summary
 * and save do nothing, so the message only carries its type.
 */
package cn.garretix.sightplus.domain.im;

import android.content.Context;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import unnamed.ChatAdapter;
import unnamed.ImMessage;

/**
 * An app-defined message, sent as JSON {"userAction": 14, "actionParam": ...}: the typing notice.
 * Anything else (or a notice that typing ended) reads as INVALID. It is never shown.
 */
public class CustomMessage extends ImMessage {

    /**
     * The userAction value used both when building and when reading the typing notice.
     */
    private static final int TYPE_TYPING = 14;

    private Type type;

    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        // For INVALID, or if building the JSON fails, the element carries empty data.
        String data = "";
        if (type == Type.TYPING) {
            try {
                data = new JSONObject().put("userAction", TYPE_TYPING).put("actionParam", "EIMAMSG_InputStatus_Ing").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        type = Type.INVALID;
        try {
            // Only element 0 is read. Data that is not JSON, or lacks userAction, throws
            // JSONException and leaves the type INVALID. A missing actionParam reads as "" and
            // still counts as TYPING.
            JSONObject json = new JSONObject(new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
            if (json.getInt("userAction") == TYPE_TYPING && !"EIMAMSG_InputStatus_End".equals(json.optString("actionParam"))) {
                type = Type.TYPING;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }

    public enum Type {
        TYPING,
        INVALID
    }
}
