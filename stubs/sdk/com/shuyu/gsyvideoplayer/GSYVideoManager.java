// Stand-in for GSYVideoPlayer's shared player manager (com.shuyu.gsyvideoplayer.GSYVideoManager),
// a library no registry serves. It holds the one platform MediaPlayer that every player view
// plays through, and which view plays on it now.
package com.shuyu.gsyvideoplayer;

import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;

    private MediaPlayer mediaPlayer;
    private StandardGSYVideoPlayer current;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /** Hands the media player to a view; the view that had it stops playing. */
    public MediaPlayer takeFor(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.onReleased();
        }
        current = player;
        MediaPlayer mp = getMediaPlayer();
        mp.reset();
        return mp;
    }

    public boolean isCurrent(StandardGSYVideoPlayer player) {
        return current == player;
    }

    /** Stops the video, whichever view plays it. */
    public void releaseMediaPlayer() {
        if (current != null) {
            current.onReleased();
            current = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }
}
