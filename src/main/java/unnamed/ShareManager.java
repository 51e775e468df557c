package unnamed;

import android.content.Context;

import com.mob.MobSDK;

/**
 * Starts ShareSDK (through MobSDK, its base) with the application's context.
 */
public class ShareManager {
    private static final ShareManager instance = new ShareManager();

    public static ShareManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Hands over the application context, so passing an activity does not tie that activity to
        // the SDK.
        MobSDK.init(context.getApplicationContext());
    }
}
