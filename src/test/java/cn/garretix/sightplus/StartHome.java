package cn.garretix.sightplus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import backend.StubBackend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, `mvn -B -o test -Pstart`): runs the stand-in backend, launches the
 * launcher activity as the host would, with the app's own application class, waits until the
 * splash is gone (failing when it stays), prints the texts on screen, waits (bounded) until the
 * pictures on screen have come and saves a screenshot as target/screens/home.png. Not one of the tests (no *Test name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = SightPlusApplication.class)
public class StartHome {

    @Test
    public void start() throws Exception {
        StubBackend backend = StubBackend.start();
        // Set before the launcher is built, so anything that reads backend.url while the app
        // starts sees this backend.
        System.setProperty("backend.url", backend.baseUrl());
        System.out.println("backend: " + backend.baseUrl());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName("cn.garretix.sightplus.domain.home.HomeActivity")
                .asSubclass(Activity.class);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // At most 300 steps of 100 ms of looper time, which is the 30 s in the messages below. The
        // loop stops as soon as the splash fragment is gone.
        for (int i = 0; i < 300 && splashShown(activity); i++) {
            shadowOf(getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        // Only reported here, so the texts and the screenshot still come out when the splash
        // stays. The assertion comes last.
        System.out.println(splashShown(activity) ? "the splash is still on screen after 30 s" : "splash gone");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Sized from the laid-out decor view. A width or height of 0 would make createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The pictures come over HTTP on Glide's own threads, in real time: wait (at most 15 s)
        // until every picture request on screen has ended, with the main looper running.
        for (int i = 0; i < 150 && picturesPending(root); i++) {
            // A real sleep, because Glide's threads run on the wall clock. idle() then runs what
            // they posted to the main looper without moving its clock.
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
        System.out.println(picturesPending(root) ? "pictures still loading after 15 s" : "pictures loaded");
        // Robolectric draws no frames of its own; Glide's cross-fade from a placeholder counts its
        // 300 ms from the first frame, so a first frame is drawn and the clock moved on first.
        root.draw(new Canvas(bitmap));
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, "home.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + file.getPath());
        // Stopped before the final assertion, so a failing splash check still leaves no backend
        // running.
        backend.stop();
        assertFalse("the splash is still on screen after 30 s", splashShown(activity));
    }

    /**
     * The splash counts as shown while a fragment tagged "main_splash" exists. The cast requires
     * the launcher to be a FragmentActivity.
     */
    private static boolean splashShown(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("main_splash") != null;
    }

    /** Whether a shown ImageView still has a Glide request (kept in its tag) that has not ended. */
    private static boolean picturesPending(View view) {
        // A hidden view and everything under it count as done, even if a request inside it is
        // still running.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // A request has ended once it is either complete or failed. An ImageView is never a
        // ViewGroup, so the search stops here.
        if (view instanceof ImageView && view.getTag() instanceof Request) {
            Request request = (Request) view.getTag();
            return !request.isComplete() && !request.isFailed();
        }
        // The instanceof test in the condition makes leaves run zero rounds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (picturesPending(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prints the non-empty texts of visible TextViews, depth first, and skips hidden subtrees
     * entirely.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
