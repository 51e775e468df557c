/*
 * Reads and writes the AR panel's saved state in one private preferences file. A Gson instance
 * turns values into JSON strings under fixed keys. A null write removes the key, and a read of a
 * missing key returns null. clearCache drops the three history keys together but keeps the
 * material list.
 */
package cn.garretix.sightplus.general.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.domain.material.MaterialBean;
import cn.garretix.sightplus.domain.sceneentry.ARZTCArrayEntry;
import cn.garretix.sightplus.model.ARResult;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Stack;

/**
 * The AR panel's stored state, as JSON in the preferences "ar_history": the scenes already
 * downloaded (ieId to state, 2 = loaded), the picked items of the history tab, and the material
 * center's cached list.
 */
public class ARHistroryHelper {
    private static final String PREFS = "ar_history";
    private static final String COMPLETED = "ar_completed_map";
    private static final String STACK = "ar_stack";
    private static final String ARRAY_STACK = "ar_array_stack";
    private static final String MATERIAL = "material_result";
    /**
     * One shared Gson for all keys; the type tokens passed to read are what let it rebuild generic
     * maps and stacks.
     */
    private static final Gson GSON = new Gson();

    private static SharedPreferences prefs(Context context) {
        // The application context is used, so any Context gives the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <T> T read(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        // A missing key gives null, not an empty map or stack, so every read* caller must check
        // for null. fromJson throws if the stored JSON does not match the type.
        return json == null ? null : GSON.<T>fromJson(json, type);
    }

    private static void write(Context context, String key, Object value) {
        if (value == null) {
            // Writing null removes the key, so the next read returns null. apply updates the
            // in-memory values at once and saves to disk later.
            prefs(context).edit().remove(key).apply();
        } else {
            prefs(context).edit().putString(key, GSON.toJson(value)).apply();
        }
    }

    public static HashMap<String, Integer> readARCompletedMap(Context context) {
        // The TypeToken keeps the generic type that erasure would drop. Without it Gson would not
        // know the map's value type and would not read the values as Integer.
        return read(context, COMPLETED, new TypeToken<HashMap<String, Integer>>() {}.getType());
    }

    public static void writeARCompletedMap(Context context, HashMap<String, Integer> map) {
        write(context, COMPLETED, map);
    }

    public static void clearARCompletedMap(Context context) {
        write(context, COMPLETED, null);
    }

    public static Stack<ARResult.ResultBean.ItemsBean> readStack(Context context) {
        // Gson writes a Stack as a JSON array from bottom to top and reads it back in the same
        // order, so the top item stays on top.
        return read(context, STACK, new TypeToken<Stack<ARResult.ResultBean.ItemsBean>>() {}.getType());
    }

    public static void writeStack(Context context, Stack<ARResult.ResultBean.ItemsBean> stack) {
        write(context, STACK, stack);
    }

    public static Stack<ARZTCArrayEntry.ResultEntity> readARArrayStack(Context context) {
        return read(context, ARRAY_STACK, new TypeToken<Stack<ARZTCArrayEntry.ResultEntity>>() {}.getType());
    }

    public static void writeARArrayStack(Context context, Stack<ARZTCArrayEntry.ResultEntity> stack) {
        write(context, ARRAY_STACK, stack);
    }

    public static MaterialBean readMaterialResult(Context context) {
        return read(context, MATERIAL, MaterialBean.class);
    }

    public static void writeMaterialResult(Context context, MaterialBean bean) {
        write(context, MATERIAL, bean);
    }

    public static void clearMaterialResult(Context context) {
        write(context, MATERIAL, null);
    }

    /** Forgets the downloaded scenes and the history, as the downloaded files are deleted. */
    public static void clearCache(Context context) {
        // All three removals are in one edit, so they are applied together. MATERIAL is not among
        // them and has to be cleared with clearMaterialResult.
        prefs(context).edit().remove(COMPLETED).remove(STACK).remove(ARRAY_STACK).apply();
    }

    /** The server language code of the app's language: en_us, zh_tw, else zh_cn. */
    public static String getLanguage(Context context) {
        String current = context.getResources().getString(R.string.system_language);
        // Compared as exact, case-sensitive strings: "EN" gives en_us, "CHT" gives zh_tw, and "en"
        // or any other value falls to zh_cn.
        if ("EN".equals(current)) {
            return "en_us";
        } else if ("CHT".equals(current)) {
            return "zh_tw";
        }
        return "zh_cn";
    }

    public static void showClearDialog(Activity activity, DialogInterface.OnClickListener onClear) {
        // The negative button has a null listener, so it only closes the dialog. onClear runs only
        // when OK is pressed.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.ar_history_clear_confirm)
                .setPositiveButton(R.string.ok, onClear)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
