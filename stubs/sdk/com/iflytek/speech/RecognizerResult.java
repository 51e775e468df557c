// Stand-in for the iFlytek speech service's recognition result (com.iflytek.speech.RecognizerResult),
// which no registry serves: a Parcelable holding the result text.
package com.iflytek.speech;

import android.os.Parcel;
import android.os.Parcelable;

public class RecognizerResult implements Parcelable {
    private final String resultString;

    RecognizerResult(Parcel in) {
        resultString = in.readString();
    }

    public static final Creator<RecognizerResult> CREATOR = new Creator<RecognizerResult>() {
        @Override
        public RecognizerResult createFromParcel(Parcel in) {
            return new RecognizerResult(in);
        }

        @Override
        public RecognizerResult[] newArray(int size) {
            return new RecognizerResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultString);
    }
}
