package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A timer of a fixed length that ticks at a fixed interval on the main thread and can be paused
 * and resumed. getElapsed() is the running time without the pauses; getProgress() the part of the
 * length that has run (0 to 1). reset() stops it without calling onTimerFinish.
 */
public class TimerCountDown {

    public interface TimerListener {
        void onTimerStart(TimerCountDown timer);

        void onTimerFinish(TimerCountDown timer);

        void onTimerTick(TimerCountDown timer);
    }

    private final long duration;
    private final long interval;
    /** A first tick right at start, so the listener sees progress 0. */
    private final boolean tickAtStart;
    /**
     * Bound to the main looper, so every listener call runs on the main thread whichever thread
     * called start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TimerListener listener;
    private boolean running;
    private boolean paused;
    /** Running time before the last start or resume. */
    private long elapsedBefore;
    private long resumedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Finishing pins the elapsed time to the duration so getProgress reads exactly 1, and
            // the last tick comes before onTimerFinish.
            if (getElapsed() >= duration) {
                elapsedBefore = duration;
                running = false;
                if (listener != null) {
                    listener.onTimerTick(TimerCountDown.this);
                    listener.onTimerFinish(TimerCountDown.this);
                }
                return;
            }
            if (listener != null) {
                listener.onTimerTick(TimerCountDown.this);
            }
            // Each tick is scheduled from the end of the previous one, so ticks drift; the end is
            // decided by elapsed time, not by counting ticks.
            handler.postDelayed(this, interval);
        }
    };

    /**
     * Times are in milliseconds of SystemClock.uptimeMillis, which does not count deep sleep.
     */
    public TimerCountDown(long duration, long interval, boolean tickAtStart) {
        this.duration = duration;
        this.interval = interval;
        this.tickAtStart = tickAtStart;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Dropping a pending tick makes a restart begin one fresh chain instead of running two.
        handler.removeCallbacks(tick);
        elapsedBefore = 0;
        resumedAt = SystemClock.uptimeMillis();
        running = true;
        paused = false;
        if (listener != null) {
            listener.onTimerStart(this);
        }
        if (tickAtStart) {
            handler.post(tick);
        } else {
            handler.postDelayed(tick, interval);
        }
    }

    public void pause() {
        if (running && !paused) {
            // Banks the running time before the clock stops counting it.
            elapsedBefore = getElapsed();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (running && paused) {
            paused = false;
            resumedAt = SystemClock.uptimeMillis();
            // The next tick waits a full interval, even when the pause came partway through one.
            handler.postDelayed(tick, interval);
        }
    }

    public void reset() {
        handler.removeCallbacks(tick);
        running = false;
        paused = false;
        elapsedBefore = 0;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getElapsed() {
        if (running && !paused) {
            // Capped because the finishing tick can run late. For example, with duration 3000,
            // 1200 banked and 2000 since resume, this gives 3000, not 3200.
            return Math.min(duration, elapsedBefore + SystemClock.uptimeMillis() - resumedAt);
        }
        return elapsedBefore;
    }

    public float getProgress() {
        // A zero length counts as done, which avoids a division by zero.
        return duration > 0 ? (float) getElapsed() / duration : 1f;
    }
}
