package cn.garretix.sightplus;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import cn.sharesdk.framework.ShareSDK;
import de.greenrobot.event.EventBus;
import unnamed.ClickDebounce;
import unnamed.EventBus2;
import unnamed.EventBusHolder;

/**
 * Robolectric uses this in place of SightPlusApplication (its Test-prefix rule), so that each test
 * starts like a fresh process: the click debounce's static window, measured in real time, does
 * not carry a click of the previous test over into this one, ButterKnife's click debouncer is not
 * left switched off by a test that ended before its re-enabling message ran, and the static
 * event buses and the share stand-in's platforms (with their listeners) do not hand this test's
 * events to earlier tests' screens.
 */
public class TestSightPlusApplication extends SightPlusApplication {

    @Override
    public void onCreate() {
        // A field renamed in any of these classes makes every test fail at start, with
        // IllegalStateException.
        try {
            Field last = ClickDebounce.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // 0 puts the last click at the epoch, far outside any window measured in real time.
            last.setLong(null, 0);
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            Field platforms = ShareSDK.class.getDeclaredField("platforms");
            platforms.setAccessible(true);
            ((java.util.Map<?, ?>) platforms.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The new buses are set before super.onCreate, so whatever the app registers while
        // starting lands on them. bus and EventBus2.bus alias mainBus, so posts on any of the
        // three reach the same subscribers.
        EventBusHolder.mainBus = new EventBus();
        EventBusHolder.backgroundBus = new EventBus();
        EventBusHolder.bus = EventBusHolder.mainBus;
        EventBus2.bus = EventBusHolder.mainBus;
        super.onCreate();
    }
}
