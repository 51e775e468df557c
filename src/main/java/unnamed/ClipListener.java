package unnamed;

import a.a.a.d_2;
import a.a.a.j;

/**
 * Called on start and finish of a clip for its group; either may throw j.
 */
public interface ClipListener<T extends d_2> {
    void onStart(Clip clip, T group) throws j;
    void onFinish(Clip clip, T group) throws j;
}
