/*
 * Checks that a BaseFragment2 whose onCreateView returns wrapView(...) ends up with a
 * SwipeBackLayout as its root view. It also checks that a rightward swipe starting at the left
 * edge takes the fragment off the host's back stack. Host is a bare BaseActivity whose FrameLayout
 * container carries android.R.id.custom.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garretix.sightplus.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragment2Test {

    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(android.R.id.custom);
            setContentView(container);
        }
    }

    public static class Page extends BaseFragment2 {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The page's own content is an empty FrameLayout; wrapView supplies the swipe layout
            // around it.
            return wrapView(new FrameLayout(getActivity()));
        }
    }

    @Test
    public void pageIsWrappedInTheSwipeLayoutAndAnEdgeSwipeGoesBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.custom, new Page(), "page").addToBackStack("page").commit();
        shadowOf(Looper.getMainLooper()).idle();
        View root = host.getSupportFragmentManager().findFragmentByTag("page").getView();
        assertTrue(root instanceof SwipeBackLayout);

        // The root is measured and laid out by hand at 400 by 600, so the drag distances below
        // fall within known bounds.
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 600);
        long t = SystemClock.uptimeMillis();
        // The drag goes down at x 5, inside the left edge, then makes ten moves of 30 px each to x
        // 305, about three quarters of the 400 px width. The moves are 50 ms apart and the up
        // comes at 600 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 5 + 30 * i, 300, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 305, 300, 0));
        // Idling lets the pop run before the tag lookup; a null result means the fragment has left
        // the manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("page"));
    }
}
