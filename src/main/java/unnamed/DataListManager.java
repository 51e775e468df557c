package unnamed;

import android.content.Context;

/**
 * Opens the app's local store of AR and activity lists (DbManager) with the application's
 * context, so that the screens that read it later find it open.
 */
public class DataListManager {
    private static final DataListManager instance = new DataListManager();

    public static DataListManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The returned instance is dropped; the call is made only to open the store.
        DbManager.getInstance(context.getApplicationContext());
    }
}
