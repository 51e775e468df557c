package unnamed;

import android.app.Application;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

/**
 * Starts the Alibaba feedback SDK that the settings and scan screens open.
 */
public class FeedbackManager {
    private static final FeedbackManager instance = new FeedbackManager();

    public static FeedbackManager getInstance() {
        return instance;
    }

    /**
     * Call once at app start, before any screen opens the feedback SDK.
     */
    public void init(Application application) {
        FeedbackAPI.init(application, "YOUR_ALI_FEEDBACK_APP_KEY", "YOUR_ALI_FEEDBACK_APP_SECRET");
    }
}
