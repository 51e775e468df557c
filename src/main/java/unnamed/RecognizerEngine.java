/*
 * Client-side wrapper over a remote recognizer service, where control calls return integer codes.
 * Each call first checks for a present service and a non-null listener, then forwards the call.
 * Zero means success; a RemoteException is logged and any other exception printed, and both give
 * 21004.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public class RecognizerEngine extends RemoteEngine<RecognizerService> {
	public RecognizerEngine(Context context, SpeechConfig config) {
		super(context, config, "com.iflytek.vflynote.recognize");
	}

	@Override
	public int setOption(String key, String value) {
		return super.setOption(key, value);
	}
	@Override
	public String getOption(String key) {
		return super.getOption(key);
	}

	public int startListening(RecognizerListener listener) {

		// service not connected
		if (service == null)
			return 21003;

		// invalid argument
		if (listener == null)
			return 20012;

		try {
			// getParams() is read on every start call rather than cached here.
			service.startListening(getParams(), listener);
			return 0;
		} catch (RemoteException remoteexercption) {
			SpeechLog.logThrowable(remoteexercption);
			return 21004;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after a non-RemoteException, which is printed rather than logged.
		return 21004;

	}

	public int stopListening(RecognizerListener reslistener) {
		if (service == null)
			return 21003;

		if (reslistener == null)
			return 20012;

		try {
			service.stopListening(reslistener);
			return 0;
		} catch (RemoteException remoteexercption) {
			SpeechLog.logThrowable(remoteexercption);
			return 21004;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 21004;

	}

	@Override
	public boolean release() {
		// Clearing the service first makes any later call report 21003, whatever the superclass
		// release returns.
		service = null;
		return super.release();
	}

	public int cancelListening(RecognizerListener reslistener)  {
		if (service == null)
			return 21003;

		if (reslistener == null)
			return 20012;

		try {
			service.cancelListening(reslistener);
			return 0;
		} catch (RemoteException remoteexercption) {
			SpeechLog.logThrowable(remoteexercption);
			return 21004;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 21004;
	}

	public boolean isListening() {
		boolean listening = false;
		try {
			// A null service gives false instead of 21003, since the result is boolean; a
			// non-RemoteException also leaves false, because the assignment never happens.
			listening = service != null ? service.isListening() : false;
		} catch (RemoteException remoteexercption) {
			SpeechLog.logThrowable(remoteexercption);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listening;
	}
}
