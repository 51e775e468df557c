// Stand-in for the iFlytek speech SDK's recognizer dialog view (com.iflytek.cloud.ui.a_2, a name
// the SDK's obfuscation gave it), which no registry serves. Only the accessors the app's
// RecognizerViewListener calls: the view state (a), the volume view (b), the end of speech (c),
// the result listener (d), whether errors are shown (e), showing an error and finishing (f).
package com.iflytek.cloud.ui;

import android.content.Context;
import android.view.View;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public class a_2 {
    public interface ResultListener {
        void a(RecognizerResult result, boolean isLast);

        void a(SpeechError error);
    }

    public static class VolumeView extends View {
        public VolumeView(Context context) {
            super(context);
        }

        public void a(int level) {
        }
    }

    private int state;
    private VolumeView volumeView;
    private ResultListener listener;

    public static int a(a_2 view) {
        return view.state;
    }

    public static VolumeView b(a_2 view) {
        return view.volumeView;
    }

    public static void c(a_2 view) {
    }

    public static ResultListener d(a_2 view) {
        return view.listener;
    }

    public static boolean e(a_2 view) {
        return false;
    }

    public static void a(a_2 view, SpeechError error) {
    }

    public void f() {
    }
}
