/*
 * Passes a text-understanding action string to RemoteEngine with Object as the service type, and
 * its option accessors only delegate to the superclass.
 */
package unnamed;

import android.content.Context;

public class TextUnderstandEngine extends RemoteEngine<Object> {
	public TextUnderstandEngine(final Context context, SpeechConfig config) {
		super(context, config, "com.iflytek.vflynote.textunderstand");
	}

	@Override
	public int setOption(String key, String value) {
		return super.setOption(key, value);
	}
	
	@Override
	public String getOption(String key) {
		return super.getOption(key);
	}
}
