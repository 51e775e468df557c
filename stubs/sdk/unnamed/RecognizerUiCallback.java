// Stand-in for the iFlytek speech SDK's recognizer dialog callback (RecognizerUiCallback, named in
// package unnamed by the first commit's RecognizerViewListener); no registry serves the SDK.
package unnamed;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerUiCallback {
    void onBegin();

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeData(int volume, byte[] data);

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEnd();
}
