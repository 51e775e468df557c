// Stand-in for the iFlytek speech SDK's error (com.iflytek.cloud.SpeechError), which no registry
// serves: an error code.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
