// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer),
// a library no registry serves. A view that plays one video through the platform MediaPlayer that
// GSYVideoManager shares (one video plays at a time) into its GSYTextureView, and reports
// prepared, completion, error and info events to its StandardVideoAllCallBack. It draws no
// controls and never goes full screen, so the full-screen, rotation, touch and seek-dialog
// settings are taken and have no effect.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYTextureView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;

public class StandardGSYVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private static final int IDLE = 0, PREPARING = 1, PLAYING = 2, PAUSED = 3;

    private final GSYTextureView textureView;
    private Surface surface;
    private String url;
    private Object[] objects = new Object[0];
    private boolean looping;
    private StandardVideoAllCallBack callBack;
    private int state = IDLE;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new GSYTextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Sets the video to play next; cacheDir is not used (the stream is not cached). */
    public boolean setUp(String url, boolean cacheWithPlay, File cacheDir, Object... objects) {
        this.url = url;
        this.objects = objects != null ? objects : new Object[0];
        return url != null && url.length() > 0;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (GSYVideoManager.instance().isCurrent(this)) {
            GSYVideoManager.instance().getMediaPlayer().setLooping(looping);
        }
    }

    public void setLockLand(boolean lockLand) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setIsTouchWiget(boolean touchWiget) {
    }

    public void setIsTouchWigetFull(boolean touchWigetFull) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }

    public void setDialogProgressBar(Drawable drawable) {
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts the video from the beginning; a video that cannot be opened is reported as a play error. */
    public void startPlayLogic() {
        MediaPlayer mp = GSYVideoManager.instance().takeFor(this);
        textureView.requestLayout();
        try {
            mp.setOnPreparedListener(this);
            mp.setOnCompletionListener(this);
            mp.setOnErrorListener(this);
            mp.setOnInfoListener(this);
            mp.setOnVideoSizeChangedListener(this);
            mp.setDataSource(getContext(), Uri.parse(url));
            mp.setLooping(looping);
            if (surface != null) {
                mp.setSurface(surface);
            }
            state = PREPARING;
            mp.prepareAsync();
        } catch (Exception e) {
            state = IDLE;
            if (callBack != null) {
                callBack.onPlayError(url, objects);
            }
        }
    }

    public void onVideoPause() {
        if (state == PLAYING && GSYVideoManager.instance().isCurrent(this)) {
            GSYVideoManager.instance().getMediaPlayer().pause();
            state = PAUSED;
        }
    }

    public void onVideoResume() {
        if (state == PAUSED && GSYVideoManager.instance().isCurrent(this)) {
            GSYVideoManager.instance().getMediaPlayer().start();
            state = PLAYING;
        }
    }

    /** Stops whatever video is playing, in any player view. */
    public static void releaseAllVideos() {
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    /** Called by GSYVideoManager when this view loses the media player. */
    public void onReleased() {
        state = IDLE;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (state != PREPARING) {
            return;
        }
        mp.start();
        state = PLAYING;
        if (callBack != null) {
            callBack.onPrepared(url, objects);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (looping) {
            return;
        }
        state = IDLE;
        if (callBack != null) {
            callBack.onAutoComplete(url, objects);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state = IDLE;
        if (callBack != null) {
            callBack.onPlayError(url, objects);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (callBack != null) {
            callBack.onInfo(what, extra);
        }
        // The callback may have changed GSYTextureView.rotation.
        textureView.requestLayout();
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        textureView.setVideoSize(width, height);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (GSYVideoManager.instance().isCurrent(this)) {
            GSYVideoManager.instance().getMediaPlayer().setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (GSYVideoManager.instance().isCurrent(this)) {
            GSYVideoManager.instance().getMediaPlayer().setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
