/*
 * Plays a video file through MediaPlayer into a SurfaceTexture bound to an external OES texture,
 * then copies each frame into a plain 2D RGBA texture that Unity can sample. startPlay reads
 * width, height and rotation from the file's metadata and builds a FrameRenderer. It then runs
 * prepareStream, either on the calling thread with its current EGL context (API 19 and below) or
 * on the UI thread. The frame listener only raises frameAvailable; drawFrame, which needs a
 * current GL context, lazily creates the 2D texture and framebuffer, reports them to Unity once
 * and draws the latched frame into them. stopPlay tears down surfaces and GL objects, and the
 * static instance points at the most recently constructed object.
 */
package com.weldevo.capture.player;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;

import unnamed.EglHelper;
import unnamed.FrameRenderer;

public class Uvp {
    private static final String defaultVideoPath = "/mnt/sdcard/douyindemo.mp4";
    private MediaPlayer mediaPlayer;
    private Activity activity;
    private String unityObjectName;
    /**
     * Stays at -1 until startPlay reads the metadata; drawFrame returns early while it is zero or
     * less, so no texture is ever allocated with an unknown size.
     */
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int videoRotation = 0;
    private FrameRenderer frameRenderer;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private boolean frameAvailable;
    /**
     * Filled by getTransformMatrix on every drawn frame.
     */
    private float[] transformMatrix = new float[16];
    /**
     * A value of -1 or 0 means no 2D texture exists yet; drawFrame creates one when it sees a
     * value of zero or less, and releaseResources sets it to 0 so the next video gets a fresh
     * texture.
     */
    private int textureId = -1;
    private int oesTextureId = -1;
    private int framebufferId = -1;
    private int renderbufferId = -1;
    /**
     * Reset by startPlay, so each new video sends OnNativeVideoReady to Unity exactly once.
     */
    private boolean nativeReadySent = false;
    private boolean paused = false;
    private static Uvp instance;
    private EglHelper eglHelper;
    private SurfaceTexture secondSurfaceTexture;
    private Surface secondSurface;
    private int secondTextureId;
    int[] singleTextureId;
    int[] framebufferIds;
    int[] renderbufferIds;
    int[] textureIds;

    public Uvp() {
        Log.d("Unity", "AndroidStreamer was initialized");
        activity = UnityPlayer.currentActivity;
        instance = this;
    }

    public Uvp(Activity activity) {
        Log.d("Unity", "AndroidStreamer was initialized");
        this.activity = activity;
        instance = this;
    }

    /**
     * Allocates a video-sized RGBA texture on unit 0 and attaches it to a new framebuffer through
     * setupBuffers; videoWidth and videoHeight must already be positive. Any GL error makes
     * checkGlError throw, which aborts the calling drawFrame.
     */
    private int createVideoTexture() {
        singleTextureId = new int[1];
        GLES20.glGenTextures(1, singleTextureId, 0);
        checkGlError("0");
        textureId = singleTextureId[0];

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        checkGlError("1");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        checkGlError("2");

        // Passing null allocates storage without uploading pixels; the contents come only from
        // rendering into the framebuffer.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, videoWidth, videoHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        checkGlError("12");

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        checkGlError("4");


        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("5");

        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("6");
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("7");

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        checkGlError("8");


        setupBuffers();

        Log.d("Unity", "texture id returned: " + textureId);
        return textureId;
    }

    /**
     * Only logs the status; an incomplete framebuffer does not stop execution.
     */
    private void checkFramebufferStatus() {

        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        checkGlError("glCheckFramebufferStatus");

        switch (status) {
            case GLES20.GL_FRAMEBUFFER_COMPLETE:
                Log.d("Unity", "complete");
                break;
            case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                Log.e("Unity", "framebuffer unsupported");
                break;
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                Log.e("Unity", "incomplete attachment");
                break;
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                Log.e("Unity", "incomplete dimensions");
                break;
            case GLES20.GL_FRAMEBUFFER_INCOMPLETE_MISSING_ATTACHMENT:
                Log.e("Unity", "incomplete missing attachment");
                break;
            default:
                Log.d("Unity", "default");
        }
    }

    /**
     * Turns any pending GL error into a RuntimeException whose message carries the step label, for
     * example "9: glError 1282".
     */
    private void checkGlError(String op) {
        int gles_error = GLES20.glGetError();
        if (gles_error != GLES20.GL_NO_ERROR) {
            Log.e("Unity", op + ": glError " + gles_error);
            throw new RuntimeException(op + ": glError " + gles_error);
        }
    }

    /**
     * Creates the OES texture, wraps it in a SurfaceTexture and hands a Surface for it to
     * MediaPlayer. initGLTexture generates new texture names on every call, while the
     * SurfaceTexture and player are created only when their fields are null.
     */
    private void prepareStream(String path, EGLContext eglContext) {

        initGLTexture();

        // Surface
        if (surfaceTexture == null) {
            surfaceTexture = new SurfaceTexture(oesTextureId);
            surfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);

            surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    // Don't latch yet, because we aren't in the proper OpenGL context.
                    // Just set a flag so that our "update" routine will run on the
                    // proper thread.
                    synchronized (this) {
                        frameAvailable = true;
                    }
                }
            });
        }

        paused = false;
        // startPlay releases and nulls any earlier player before reaching here, so on that path a
        // new player is always built.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaplayer) {
                    // Starts the video playback as soon as it's ready
                    mediaplayer.start();
                }
            });

            if (surface == null)
                surface = new Surface(surfaceTexture);

            mediaPlayer.setSurface(surface);
            surface.release();

            try {
                mediaPlayer.setDataSource(path);
                // prepareAsync returns at once; playback begins later, when onPrepared calls
                // start.
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
            } catch (IOException t) {
                t.printStackTrace();
            }
            // On API 19 and below a second SurfaceTexture and an EglHelper sharing the given
            // context are set up; drawFrame makes that helper current before latching frames.
            if (Build.VERSION.SDK_INT <= 19) {
                secondSurfaceTexture = new SurfaceTexture(secondTextureId);
                secondSurfaceTexture.setDefaultBufferSize(videoWidth, videoHeight);

                if (eglHelper == null) {
                    if (secondSurface == null)
                        secondSurface = new Surface(secondSurfaceTexture);
                    eglHelper = new EglHelper(secondSurface, eglContext);
                }
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }

            // You can't prepare it again after stop.
            //You have to create a new MediaPlayer object again or call a reset.
            mediaPlayer.start();
        }
    }

    /**
     * On API 19 and below two names are generated, the second backing the second SurfaceTexture;
     * otherwise only the OES name is made.
     */
    private void initGLTexture() {
        Log.d("Unity", "initGLTexture");
        if (Build.VERSION.SDK_INT <= 19) {
            textureIds = new int[2]; // one oes texture for the player, one for the second surface
            GLES20.glGenTextures(2, textureIds, 0);
            checkGlError("glGenTextures initGLTexture");

            oesTextureId = textureIds[0];
            secondTextureId = textureIds[1];
        } else {
            textureIds = new int[1]; // generate one oes texture
            GLES20.glGenTextures(1, textureIds, 0);
            checkGlError("glGenTextures initGLTexture");

            oesTextureId = textureIds[0];
        }

        // The OES texture is bound on unit 1, while createVideoTexture binds its 2D texture on
        // unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        checkGlError("glActiveTexture initGLTexture");

        //Bind to OES texture slot
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
        checkGlError("glBindTexture initGLTexture");

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        checkGlError("glTexParameterf initGLTexture");

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameterf initGLTexture");
    }

    /**
     * Must run after createVideoTexture, because it attaches textureId, and with videoWidth and
     * videoHeight already set. The framebuffer stays bound when this returns.
     */
    private void setupBuffers() {

        Log.d("Unity", "setupBuffers");



        framebufferIds = new int[1];
        GLES20.glGenFramebuffers(1, framebufferIds, 0);
        checkGlError("9");
        framebufferId = framebufferIds[0];
        // Assign the spare framebuffer to the new texture
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        checkGlError("10");

        //Generate renderbuffer object
        renderbufferIds = new int[1];
        GLES20.glGenRenderbuffers(1, renderbufferIds, 0);
        checkGlError("glGenRenderBuffers setupBuffers");
        renderbufferId = renderbufferIds[0];

        //Bind it
        GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, renderbufferId);
        checkGlError("glBindRenderBuffer setupBuffers");

        //Allocate RGBA4 storage for it
        GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_RGBA4, videoWidth, videoHeight);
        checkGlError("glRenderBufferStorage setupBuffers");


        //attach both render and texture (color attachment) to the spare framebuffer
        GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_RENDERBUFFER, renderbufferId);
        checkGlError("glFramebufferRenderbuffer setupBuffers");

        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        checkGlError("glFrameBufferTexture2D");

        checkFramebufferStatus();
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

    }

    /**
     * Holds the same lock as drawFrame, so a frame cannot be drawn while surfaces and GL objects
     * are being released. The GL deletes only take effect on the context that is current on the
     * calling thread.
     */
    private void releaseResources() {
        synchronized (this) {
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            if (secondSurface != null) {
                secondSurface.release();
                secondSurface = null;
            }
            frameAvailable = false;
            if (eglHelper != null) {
                eglHelper.release();
                eglHelper = null;
            }
            if (secondSurfaceTexture != null) {
                secondSurfaceTexture.release();
                secondSurfaceTexture = null;
            }
            if (textureIds != null) {
                GLES20.glDeleteTextures(textureIds.length, textureIds, 0);
            }
            if (singleTextureId != null) {
                GLES20.glDeleteTextures(1, singleTextureId, 0);
                // Zero makes drawFrame rebuild the texture and framebuffer for the next video.
                textureId = 0;
            }

            if (framebufferIds != null) {
                GLES20.glDeleteFramebuffers(1, framebufferIds, 0);
            }

            if (renderbufferIds != null) {
                GLES20.glDeleteRenderbuffers(1, renderbufferIds, 0);
            }
        }
    }

    /**
     * Returns the most recently constructed object, or null if none has been made.
     */
    static public Uvp getInstance() {
        return instance;
    }

    /**
     * Latches the newest video frame and renders it into textureId through frameRenderer.
     * frameAvailable is cleared only by stopPlay and releaseResources, so after the first frame
     * every call repeats the latch and draw.
     */
    public void drawFrame() {
        synchronized (this) {
            if (frameAvailable) {
                if (videoWidth <= 0) {
                    return;
                }
                if (textureId <= 0) {
                    textureId = createVideoTexture();
                }

                if (!nativeReadySent && textureId > 0) {
                    // Sends texture id, width and height as a comma-separated string; for example
                    // texture 5 with a 1280 by 720 video gives "5,1280,720".
                    UnityPlayer.UnitySendMessage(unityObjectName,
                            "OnNativeVideoReady", String.format("%d,%d,%d", textureId, videoWidth, videoHeight));
                    nativeReadySent = true;
                }

                if (Build.VERSION.SDK_INT <= 19) {
                    // On API 19 and below this helper must be current before updateTexImage.
                    eglHelper.makeCurrent();
                }

                if (surfaceTexture != null) {

                    // Copies the newest decoded frame into oesTextureId; it must run on a thread
                    // with a current GL context.
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(transformMatrix);

                    // Binding the framebuffer makes the following clear and draw write into
                    // textureId.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
                    checkGlError("glBindFrameBuffer DrawFrame");


                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);


                    // The viewport covers the whole video-sized texture.
                    GLES20.glViewport(0, 0, videoWidth, videoHeight);

                    if (frameRenderer != null) {
                        frameRenderer.draw(oesTextureId);
                    }
                }
            }
        }
    }

    /**
     * Sets paused only when the player was actually playing, which is the only case in which
     * resumePlay restarts it.
     */
    public void pausePlay() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resumePlay() {
        if (mediaPlayer != null && paused) {
            mediaPlayer.start();
            paused = false;
        }
    }

    /**
     * The string is parsed first, so a value that is not a number throws NumberFormatException
     * even when no player exists. For example, "0.5" sets both channels to half volume, but only
     * while playing.
     */
    public void setPlayerVolume(String volume) {
        float floatVolume = Float.parseFloat(volume);
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(floatVolume, floatVolume);
        }
    }

    /**
     * s names the Unity object that receives OnNativeVideoReady.
     */
    public void startPlay(final String path, String s) {
        unityObjectName = s;
        Log.i("Unity", "video play path  = " + path);
        paused = false;

        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        metaRetriever.setDataSource(path);
        String height = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String rotation = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // Integer.parseInt throws if the file lacks this metadata, so the player is never created
        // for such a file.
        videoWidth = Integer.parseInt(width);
        videoHeight = Integer.parseInt(height);
        videoRotation = Integer.parseInt(rotation);
        Log.d("", "w=" + videoWidth + ",h=" + videoHeight + ",+r=" + rotation);

        // The renderer is built from the fresh size and rotation before the old player is stopped.
        frameRenderer = new FrameRenderer(videoWidth, videoHeight, videoRotation);

        nativeReadySent = false;

        // stopPlay also releases surfaces and GL objects, so each new video starts with fresh
        // textures and a fresh framebuffer.
        if (mediaPlayer != null) {
            stopPlay();
            mediaPlayer.release();
            mediaPlayer = null;
        }


        if (Build.VERSION.SDK_INT <= 19) {
            // Only logs a thread that is not named "UnityMain"; playback is still prepared with
            // whatever EGL context is current.
            if (!(Thread.currentThread().getName().equals("UnityMain"))) {
                Log.e(ContentValues.TAG, "eglContextSet: wrong thread " + Thread.currentThread().getName());
            }
            prepareStream(path, EGL14.eglGetCurrentContext());
        } else {
            // On newer APIs the stream is prepared on the UI thread with no shared context.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    prepareStream(path, null);
                }
            });
        }
    }

    /**
     * Stops playback and frees surfaces and GL objects, but keeps the MediaPlayer object;
     * startPlay releases it on the next video.
     */
    public void stopPlay() {
        Log.d("Unity", "stopPlay");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // Clearing the flag makes drawFrame skip work until a new frame arrives.
        frameAvailable = false;
        paused = false;
        releaseResources();
    }
}
