/*
 * Shows a centered short toast built from R.layout.toast, and maps string codes to message
 * resources. showToast(Context, String) treats its argument as a code and passes it to getMessage,
 * so text that is not a key in CODE_MAP shows the msg_unknown_code message formatted with that
 * text. The single static mToast is cancelled before each new toast is made, so only the latest
 * message stays on screen.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.garretix.sightplus.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 自定义Toast及错误码提示
 */
public class Toaster {

    /**
     * Most recent toast across all callers; showCustomToast replaces it on every call and
     * getmToast exposes it.
     */
    private static Toast mToast;
    // 错误码与提示文案资源的对应表
    private static Map<String, Integer> CODE_MAP = new HashMap<String, Integer>() {{
        // Keys are compared as exact strings, so "10000" and "010000" are different entries.
        put("10000", R.string.msg_network_down);
        put("10001", R.string.msg_invitation_code_shorter_than_six);
        put("10002", R.string.msg_local_storage_space_not_enough);
        put("10003", R.string.msg_invalid_invitation_code);
        put("10004", R.string.msg_invalid_resource_01);
        put("10005", R.string.msg_invalid_resource_02);
        put("10006", R.string.msg_invalid_resource_03);
        put("10007", R.string.msg_invalid_resource_04);
        put("10008", R.string.msg_error_10008);

        put("20000", R.string.msg_downloading_data_set);
        put("20001", R.string.msg_downloading_ar_content);
        put("20002", R.string.msg_ar_content_larger_than_5m);

        put("30001", R.string.msg_share_success);
        put("30002", R.string.msg_share_failed);
        put("30003", R.string.msg_save_in_album_success);
        put("30004", R.string.msg_save_in_album_failed);

        put("40001", R.string.msg_valid_invitation_code);

        put("51000", R.string.msg_error_51000);
        put("51010", R.string.msg_error_51010);

        put("61000", R.string.msg_error_61000);
        put("61010", R.string.msg_error_61010);

        put("71000", R.string.msg_error_71000);
        put("71010", R.string.msg_error_71010);
        put("71011", R.string.msg_error_71011);
        put("71020", R.string.msg_error_71020);
        put("71021", R.string.msg_error_71021);
        put("71030", R.string.msg_error_71030);
        put("71040", R.string.msg_error_71040);
        put("71050", R.string.msg_error_71050);
        put("71060", R.string.msg_error_71060);
        put("71070", R.string.msg_error_71070);
        put("71071", R.string.msg_error_71071);
        put("71072", R.string.msg_error_71072);
        put("71073", R.string.msg_error_71073);
        put("71074", R.string.msg_error_71074);
        put("71075", R.string.msg_error_71075);
        put("71076", R.string.msg_error_71076);

        put("72000", R.string.msg_error_72000);
        put("72010", R.string.msg_error_72010);
        put("72020", R.string.msg_error_72020);
        put("72030", R.string.msg_error_72030);

        put("81000", R.string.msg_error_81000);
        put("81001", R.string.msg_error_81001);
        put("81002", R.string.msg_error_81002);
        put("81010", R.string.msg_error_81010);
        put("81020", R.string.msg_error_81020);
        put("81030", R.string.msg_error_81030);
        put("81040", R.string.msg_error_81040);
        put("81050", R.string.msg_error_81050);
        put("81060", R.string.msg_error_81060);
        put("81070", R.string.msg_error_81070);



        // These three keys are put again below with net_response strings; HashMap keeps the later
        // value, so these msg_error mappings are replaced.
        put("101112", R.string.msg_error_101112);
        put("101113", R.string.msg_error_101113);
        put("101114", R.string.msg_error_101114);
        put("70001", R.string.msg_network_not_arailable);

        put("100000", R.string.net_response_100000);
        put("101000", R.string.net_response_101000);
        put("101001", R.string.net_response_101001);
        put("101002", R.string.net_response_101002);
        put("101003", R.string.net_response_101003);
        put("101004", R.string.net_response_101004);
        put("101005", R.string.net_response_101005);
        put("101006", R.string.net_response_101006);
        put("101007", R.string.net_response_101007);
        put("101008", R.string.net_response_101008);
        put("101009", R.string.net_response_101009);
        put("101010", R.string.net_response_101010);
        put("101011", R.string.net_response_101011);
        put("101012", R.string.net_response_101012);
        put("101013", R.string.net_response_101013);
        put("101014", R.string.net_response_101014);
        put("101015", R.string.net_response_101015);
        put("101020", R.string.net_response_101020);
        put("101101", R.string.net_response_101101);
        put("101102", R.string.net_response_101102);
        put("101103", R.string.net_response_101103);
        put("101104", R.string.net_response_101104);
        put("101105", R.string.net_response_101105);
        put("101106", R.string.net_response_101106);
        put("101107", R.string.net_response_101107);
        put("101112", R.string.net_response_101112);
        put("101113", R.string.net_response_101113);
        put("101114", R.string.net_response_101114);
        put("101119", R.string.net_response_101119);
        put("101120", R.string.net_response_101120);
        put("101025", R.string.net_response_101025);
        put("101027", R.string.net_response_101027);
        put("101028", R.string.net_response_101028);
        put("101030", R.string.net_response_101030);
        put("101032", R.string.net_response_101032);
        put("101033", R.string.net_response_101033);
        put("101034", R.string.net_response_101034);
        put("101035", R.string.net_response_101035);
        put("101127", R.string.net_response_101127);
        put("101036", R.string.net_response_101036);
        put("101037", R.string.net_response_101037);
        put("101038", R.string.net_response_101038);
    }};

    public static Toast getmToast() {
        return mToast;
    }

    public static String getMessage(Context context, String code) {
        // A code absent from the map, null included, gives null here and falls through to the
        // unknown-code message, which takes the code as its format argument.
        Integer resource = CODE_MAP.get(code);
        if (resource == null) {
            return context.getString(R.string.msg_unknown_code, code);
        } else {
            return context.getString(resource);
        }
    }

    /**
     * 描述：自定义Toast
     *
     * @param context Context
     * @param str     String
     */
    public static void showCustomToast(Context context, String str) {
        // The layout is inflated with the caller's context, while the Toast itself is built on the
        // application context.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toast, null);

        // The layout must contain a TextView with id text, or the setText call fails.
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(str);

        // Cancelling the previous toast makes the new message replace the one on screen at once
        // instead of queueing behind it.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = new Toast(context.getApplicationContext());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view); //添加视图文件
        mToast.show();
    }

    public static void showToast(Context context, int resId) {
        // Resource ids skip the code table and show their string directly.
        showCustomToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String str) {
        // e.g. "10000" shows R.string.msg_network_down, while plain text such as "saved" shows the
        // unknown-code message with "saved" as its argument.
        showCustomToast(context, getMessage(context, str));
    }

}
