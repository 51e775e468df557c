// Stand-in for the iFlytek speech SDK's wake-up result (com.iflytek.cloud.WakeuperResult), which
// no registry serves: built from a Parcel holding its text.
package com.iflytek.cloud;

import android.os.Parcel;

public class WakeuperResult {
    private final String resultString;

    public WakeuperResult(Parcel in) {
        resultString = in.readString();
    }
}
