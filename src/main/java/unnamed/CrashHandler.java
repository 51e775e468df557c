package unnamed;

import android.content.Context;

import cn.garretix.sightplus.general.utils.ArLog;

/**
 * The process's handler of uncaught exceptions: logs the crash, then hands it on to the handler
 * that was in place before (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is used because this singleton lives as long as the process.
        this.context = context.getApplicationContext();
        // Read before replacing it, so the earlier handler can still be called. Call init only
        // once: a second call would take this handler as the earlier one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ArLog.e("CrashHandler", "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
        // Without an earlier handler the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
