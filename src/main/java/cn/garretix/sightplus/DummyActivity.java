package cn.garretix.sightplus;

import android.app.Activity;
import android.os.Bundle;

import cn.garretix.sightplus.general.utils.ModelHack;

/**
 * Opened by ModelHack.fixSurfaceZOrder over the camera on models whose surface z-order goes wrong:
 * covering the screen once makes the surface below lay itself out again. It marks the order fixed
 * and closes at once.
 */
public class DummyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set in onCreate because the activity has no layout and never gets past this
        // call; showing up once is all it is for.
        ModelHack.setSurfaceZOrderFixed(this, true);
        // Closing at once uncovers the camera again.
        finish();
    }
}
