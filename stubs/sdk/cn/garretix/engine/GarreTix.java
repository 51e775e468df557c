// Stand-in for the native AR engine's Java entry (cn.garretix.engine.GarreTix), which ships only
// inside the app maker's native libraries. There is no engine here, so pausing and resuming it do
// nothing.
package cn.garretix.engine;

public class GarreTix {
    public static void onResume() {
    }

    public static void onPause() {
    }
}
