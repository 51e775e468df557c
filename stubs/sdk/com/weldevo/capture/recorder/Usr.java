// Stand-in for the screen-capture recorder of the AR capture library
// (com.weldevo.capture.recorder.Usr). The native scene starts a capture; nothing here does, so
// there is no running recorder and getInstance gives null.
package com.weldevo.capture.recorder;

public class Usr {
    private static Usr instance;
    private boolean running;

    public static Usr getInstance() {
        return instance;
    }

    public boolean isRunning() {
        return running;
    }

    public void pauseCapturing() {
        running = false;
    }

    public void resumeCapturing() {
        running = true;
    }
}
