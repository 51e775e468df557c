package cn.garretix.sightplus.domain.im;

import android.media.MediaPlayer;

/**
 * Plays the chat's sound clips, one at a time. The chat shows text only, so nothing plays yet;
 * stop() ends a clip when the chat is left.
 */
public class MediaUtil {

    private static final MediaUtil instance = new MediaUtil();

    private MediaPlayer player;

    public static MediaUtil getInstance() {
        return instance;
    }

    public void stop() {
        if (player != null) {
            // Released after stopping and then cleared, so a second stop() does nothing and a
            // released player is never used again.
            player.stop();
            player.release();
            player = null;
        }
    }
}
