package unnamed;

import android.content.Context;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * Starts the Tencent IM SDK; the second argument turns the SDK's own log output on or off.
 */
public class ImManager {
    private static final int SDK_APP_ID = 0;
    private static final ImManager instance = new ImManager();

    public static ImManager getInstance() {
        return instance;
    }

    public void init(Context context, boolean logPrint) {
        // The application context is passed, so the SDK keeps no activity.
        TIMManager.getInstance().init(context.getApplicationContext(),
                new TIMSdkConfig(SDK_APP_ID).enableLogPrint(logPrint));
    }
}
