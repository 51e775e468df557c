/*
 * Process-wide click throttle built on one shared timestamp of the last accepted click.
 */
package unnamed;

public class ClickDebounce {

    private static long lastClickTime;

    /**
     *
     * @Title: isFastClick
     * @return boolean 是否为快速点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // With a click accepted at 1000 ms, a call at 1300 ms returns true and keeps the old
        // timestamp; a zero or negative gap counts as a new click.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
