package unnamed;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/**
 * A callback to receive voice recognize results.
 */
public interface RecognizerCallback {
	
	/***
	 * Receive results. Usually you should process and/or combine these results.
	 * @param results Voice recognize results.
	 * @param isLast Whether this is the last result.
	 */
	void onResult(final RecognizerResult results, boolean isLast);
	
	/***
	 * Receive one error when voice recognition failed.
	 * @param error An SpeechError describes the reason for recognition failure.
	 */
	void onError(final SpeechError error);
}
