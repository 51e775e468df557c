/*
 * Handler that passes each message's what code to the engine's listener on the given looper's
 * thread, dropping messages while no listener is set.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class CallbackHandler extends Handler {
	final RemoteEngine engine;

	CallbackHandler(RemoteEngine engine, Looper looper) {
		super(looper);
		this.engine = engine;
	}

	@Override
	public void handleMessage(Message msg) {
		if (engine.listener == null) {
			return;
		} else {
			engine.listener.onCallback(msg.what);
			return;
		}
	}
}
