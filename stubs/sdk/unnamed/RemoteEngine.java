// Stand-in for the iFlytek speech SDK's base of the engines bound to its speech service
// (RemoteEngine, named in package unnamed by the first commit's speech engines); no registry
// serves the SDK. There is no speech service here, so service stays null and the engines answer
// "not connected". Options are kept and handed on as the call parameters.
package unnamed;

import android.content.Context;
import android.content.Intent;

public class RemoteEngine<T> {
    protected T service;
    /** Receives the engine's callback codes (CallbackHandler hands them on). */
    public Listener listener;
    private final Intent params;

    public RemoteEngine(Context context, SpeechConfig config, String action) {
        params = new Intent(action);
    }

    public int setOption(String key, String value) {
        params.putExtra(key, value);
        return 0;
    }

    public String getOption(String key) {
        return params.getStringExtra(key);
    }

    protected Intent getParams() {
        return params;
    }

    public boolean release() {
        return true;
    }

    public interface Listener {
        void onCallback(int code);
    }
}
