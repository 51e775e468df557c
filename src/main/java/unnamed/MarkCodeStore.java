/*
 * Holds three lists in memory (mark codes, liked ids and collected ids) and mirrors each as a Gson
 * JSON string under its own key in the private mark.code preferences. The single instance reads
 * all three in its constructor, so every later query runs on memory alone. Each change that
 * persists serializes the whole list again and stores it with apply(), which writes to disk
 * asynchronously. The add methods skip null and ids already present, and the remove methods drop
 * the first matching entry.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.garretix.sightplus.model.MarkCode;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Local store for mark codes, liked ids and collected ids, kept in shared preferences.
 */
public class MarkCodeStore {

    private static final String MARK_CODE_KEY = "code";
    private static final String GOOD_KEY = "good";
    private static final String COLLECT_KEY = "collect";
    private final SharedPreferences prefs;
    /**
     * One editor is kept and reused; each put is followed at once by apply(), so no edit is left
     * pending.
     */
    private final SharedPreferences.Editor prefsEditor;
    private final Gson gson;
    private ArrayList<MarkCode> markCodes;
    private ArrayList<String> goodIds;
    private List<String> collectIds;

    private static MarkCodeStore instance;

    public static synchronized MarkCodeStore getInstance(Context context) {
        if (instance == null) {
            instance = new MarkCodeStore(context);
        }
        return instance;
    }

    private MarkCodeStore(Context context) {
        prefs = context.getSharedPreferences("mark.code", Context.MODE_PRIVATE);
        gson = new Gson();
        prefsEditor = prefs.edit();

        loadMarkCodes();
        loadGoodIds();
        loadCollectIds();
    }

    /**
     * The given list itself becomes the in-memory copy. Later changes the caller makes to it show
     * through getMarkCodes() but reach storage only on the next save.
     */
    public void saveMarkCodes(ArrayList<MarkCode> mark_codes) {
        markCodes = mark_codes;

        String json = gson.toJson(mark_codes);
        prefsEditor.putString(MARK_CODE_KEY, json).apply();
    }

    private void loadMarkCodes() {
        String json = prefs.getString(MARK_CODE_KEY, null);

        Type type = new TypeToken<ArrayList<MarkCode>>() {
        }.getType();

        // Gson returns null for a missing key, so a first run starts from an empty list.
        markCodes = gson.fromJson(json, type);
        if (markCodes == null) {
            markCodes = new ArrayList<MarkCode>();
        }
        for (MarkCode mark_code : markCodes) {
            Log.d("garretix", mark_code.toString());
        }
    }

    public boolean containsGood(String id) {
        if (goodIds == null) return false;
        for (String good_id : goodIds) {
            if (good_id.equals(id)) return true;
        }
        return false;
    }
    /**
     * Returns false for null or for an id already present, leaving storage untouched; otherwise it
     * appends the id and rewrites the stored list.
     */
    public boolean addGood(String id) {
        if (id == null) return false;
        for (String good_id : goodIds) {
            if (id.equals(good_id))
                return false;
        }
        goodIds.add(id);

        String json = gson.toJson(goodIds);

        prefsEditor.putString(GOOD_KEY, json).apply();
        return true;
    }
    /**
     * Removes the oldest liked id, the one at index 0, since additions append. Returns false when
     * the list is empty.
     */
    public boolean removeFirstGood(){
        if (goodIds == null) return false;
        int index = 0;
        if(index < goodIds.size())	{
            goodIds.remove(index);
        }	else	{
            return false;
        }
        return true;
    }

    /**
     * Finds the first match by counting positions. For liked ids a, b, c and the id b, the index
     * is 1, leaving a, c to be stored. An unknown id returns false and writes nothing.
     */
    public boolean removeGood(String id) {
        if (id == null) return false;

        int index = -1;
        int position = -1;
        for (String good_id : goodIds) {
            position++;
            if (good_id.equals(id)) {
                index = position;
                break;
            }
        }
        if (index == -1) {
            return false;
        }
        goodIds.remove(index);

        String json = gson.toJson(goodIds);

        prefsEditor.putString(GOOD_KEY, json).apply();
        return true;
    }

    public ArrayList<MarkCode> getMarkCodes() {
        return markCodes;
    }

    private void loadGoodIds() {
        String json = prefs.getString(GOOD_KEY, null);

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        goodIds = gson.fromJson(json, type);
        if (goodIds == null) {
            goodIds = new ArrayList<String>();
        }
        for (String id : goodIds) {
            Log.d("Preference", "garretix good: " + id);
        }
    }

    private void loadCollectIds() {
        String json = prefs.getString(COLLECT_KEY, null);

        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();

        collectIds = gson.fromJson(json, type);
        if (collectIds == null) {
            collectIds = new ArrayList<String>();
        }
        for (String id : collectIds) {
            Log.d("Preference", "collection id: " + id);
        }
    }
    /**
     * Compares using equals on each stored id, so a null id is never found.
     */
    public boolean containsCollect(String id) {
        if (collectIds == null) return false;
        for (String collect_id : collectIds) {
            if (collect_id.equals(id)) return true;
        }
        return false;
    }
    /**
     * Clears first, which already stores an empty list, then adds all the given ids and stores
     * them. Duplicates within the given list are kept. A null list returns false and changes
     * nothing.
     */
    public boolean replaceCollects(List<String> collects) {
        if (collects == null)
            return false;
        clearCollects();
        collectIds.addAll(collects);
        String json = gson.toJson(collects);
        prefsEditor.putString(COLLECT_KEY, json).apply();
        return true;
    }

    public boolean addCollect(String id) {
        if (id == null || collectIds == null) return false;
        for (String exist_id : collectIds) {
            if (id.equals(exist_id))
                return false;
        }
        collectIds.add(id);

        String json = gson.toJson(collectIds);

        prefsEditor.putString(COLLECT_KEY, json).apply();
        return true;
    }

    public boolean clearCollects() {
        if (collectIds == null) return false;
        collectIds.clear();

        String json = gson.toJson(collectIds);

        prefsEditor.putString(COLLECT_KEY, json).apply();
        return true;
    }

    /**
     * Uses the same search as removeGood, applied to the collected ids.
     */
    public boolean removeCollect(String id) {
        if (id == null) return false;

        int index = -1;
        int position = -1;
        for (String collect_id : collectIds) {
            position++;
            if (collect_id.equals(id)) {
                index = position;
                break;
            }
        }
        if (index == -1) {
            return false;
        }
        collectIds.remove(index);

        String json = gson.toJson(collectIds);

        prefsEditor.putString(COLLECT_KEY, json).apply();
        return true;
    }

}
