/*
 * Passes recognizer UI callbacks on to the held view object. Volume samples are scaled before use,
 * and results and errors are also relayed to whatever a_2.d(view) returns when that is non-null.
 * Begin and event callbacks do nothing.
 */
package unnamed;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.a_2;

/**
 * Forwards recognizer callbacks to the recognizer view.
 */
public class RecognizerViewListener implements RecognizerUiCallback {
	final a_2 view;
	
	public RecognizerViewListener(a_2 view) {
		this.view = view;
	}
	
	@Override
	public void onBegin() {
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
	}

	@Override
	public void onVolumeData(int i, byte[] bytes) {
		if (a_2.a(view) == 1) {
			// Integer division with a rounding offset: 13 gives (13+2)/5 = 3, while 12 gives 2.
			int i2 = (i + 2) / 5;
			a_2.b(view).a(i2);
			a_2.b(view).invalidate();
		}
	}

	@Override
	public void onResult(RecognizerResult results, boolean islast) {
		if(islast)
			view.f();
		
		if(a_2.d(view) != null)
			a_2.d(view).a(results, islast);
	}

	@Override
	public void onError(SpeechError error) {
		// A null error always takes the view.f() branch, and a non-null error reaches a_2.a only
		// when a_2.e(view) is true.
		if(error != null && a_2.e(view)) {
			a_2.a(view, error);
		} else {
			view.f();
		}
		
		if(a_2.d(view) != null)
			a_2.d(view).a(error);
	}

	@Override
	public void onEnd() {
		a_2.c(view);
	}
}
