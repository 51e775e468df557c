/*
 * Lets the user pick a time window of a local video and hand it to VideoClipper for cutting.
 * initView reads the file's metadata, builds a horizontal thumbnail strip that fills as what == 0
 * messages reach messageHandler, adds a RangeSeekBar over the first screen of the strip, and
 * starts looped playback. startTime and endTime hold the selection in absolute video milliseconds:
 * the seek bar reports values relative to the visible window, and scrolling the strip adds
 * scrollOffsetMs to them. Each seek that completes while userScrolling is false restarts playback
 * and the position indicator, so seeks also serve as the loop restart.
 */
package cn.garretix.sightplus.domain.gallery;

import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.DensityUtil;
import cn.garretix.sightplus.general.utils.NavigateUtils;
import cn.garretix.sightplus.general.widget.RangeSeekBar;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.general.widget.TextureVideoView;

import java.io.File;
import java.lang.ref.WeakReference;

import unnamed.DisplayUtils;
import unnamed.FileUtils2;
import unnamed.FrameExtractThread;
import unnamed.SpaceItemDecoration;
import unnamed.VideoEditAdapter2;
import unnamed.VideoInfo2;
import unnamed.VideoClipper;

public class VideoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Moves the position indicator for one pass of the selected window; it is cancelled and
     * rebuilt on every restart.
     */
    private ValueAnimator progressAnimator;
    private ImageView positionIndicator;
    private TextureVideoView videoView;
    private RangeSeekBar rangeSeekBar;
    private RecyclerView thumbnailList;
    private FrameLayout bottomLayout;
    private LinearLayout seekBarLayout;
    private TextView bottomText;
    private TextView tailorButton;
    private ImageView finishButton;

    /**
     * Video length in ms, parsed from the metadata duration string; stays 0 if that string is not
     * a number.
     */
    private long videoDuration;
    /**
     * Display size after the rotation adjustment in initVideoInfo; both stay 0 for a rotation
     * other than 0, 90 or 180.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Selection bounds in absolute video milliseconds, already including scrollOffsetMs.
     */
    private long startTime;
    private long endTime;
    /**
     * True when the last onScrolled moved at least touchSlop pixels away from lastScrollOffset.
     */
    private boolean isScrolling;
    /**
     * Strip offset in pixels at the last scroll step that passed the touch-slop check.
     */
    private int lastScrollOffset;
    private int touchSlop;
    private VideoEditAdapter2 thumbnailAdapter;
    /**
     * Milliseconds of video per pixel of the whole thumbnail strip; turns a scroll offset into
     * scrollOffsetMs.
     */
    private float timePerPixel;
    private FrameExtractThread thumbnailTask;

    private String videoPath;
    private String tempPath;

    /**
     * Rotation from the metadata in degrees, passed on to the clipper and to the next screen.
     */
    private int rotation;

    /**
     * Pixels per millisecond of the initial window, used to place the position indicator. Example:
     * a 1000 px strip over a 15000 ms window gives about 0.067.
     */
    private float pixelsPerMs;

    /**
     * Milliseconds of video scrolled past the strip's left edge; added to the seek bar's relative
     * values.
     */
    private long scrollOffsetMs = 0;
    private VideoInfo2 metadataReader;

    /**
     * True until the first tap on the tailor button; the tap after that clips.
     */
    private boolean isSelectingRange = true;
    /**
     * Screen width minus 70 dp, the width that one screen of thumbnails spans.
     */
    private int stripWidth;
    /**
     * While true, a completed seek does not restart playback; it is set during drags and scrolls
     * and cleared when they end or playback pauses.
     */
    private boolean userScrolling;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_edit);
        this.baseHelper().setImmersive(true);
    }

    @Override
    public void initView() {
        // findViews must run first, because initVideoInfo changes videoView's layout.
        findViews();
        initVideoInfo();
        if (isFinishing()) {
            return;
        }
        // Timeline before player: the first startPlayback animates with endTime and pixelsPerMs,
        // which initTimeline sets.
        initTimeline();
        initPlayer();
    }

    private void findViews() {
        seekBarLayout = (LinearLayout) findViewById(R.id.id_seekBarLayout);
        bottomLayout = (FrameLayout) findViewById(R.id.layout_bottom);
        bottomText = (TextView) findViewById(R.id.layout_bottom_text);
        tailorButton = (TextView) findViewById(R.id.video_tailor);
        videoView = (TextureVideoView) findViewById(R.id.uVideoView);
        positionIndicator = (ImageView) findViewById(R.id.positionIcon);
        thumbnailList = (RecyclerView) findViewById(R.id.id_rv_id);
        finishButton = (ImageView) findViewById(R.id.finish);

        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each thumbnail is a tenth of the screen width minus 70 dp, so ten fill one screen,
        // matching stripWidth / 10 in initTimeline.
        thumbnailAdapter = new VideoEditAdapter2(this, (DisplayUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70f)) / 10);
        thumbnailList.setAdapter(thumbnailAdapter);
        thumbnailList.addOnScrollListener(scrollListener);

        tailorButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    private void initVideoInfo() {
        videoPath = getIntent().getStringExtra("path");
        // finish() only schedules closing, so initView builds no timeline or player once it is
        // called.
        if (!new File(videoPath).exists()) {
            this.baseHelper().showToast(getString(R.string.video_error));
            finish();
            return;
        }
        try {
            metadataReader = new VideoInfo2(videoPath);
            videoDuration = Long.valueOf(metadataReader.getDurationString());
            int rawWidth = metadataReader.getWidth();
            int rawHeight = metadataReader.getHeight();
            rotation = metadataReader.getRotation();
            // At 90 degrees the frame is shown portrait, so the shorter side becomes the width; at
            // 180 the longer side does. Example: raw 1920 x 1080 at 90 gives 1080 wide and 1920
            // high.
            if (90 == rotation) {
                videoWidth = Math.min(rawWidth, rawHeight);
                videoHeight = Math.max(rawWidth, rawHeight);
            } else if (180 == rotation) {
                videoHeight = Math.min(rawWidth, rawHeight);
                videoWidth = Math.max(rawWidth, rawHeight);
            } else if (rotation == 0) {
                videoHeight = rawHeight;
                videoWidth = rawWidth;
            }

            // A portrait video gets MATCH_PARENT (-1) both ways, pinned to all four parent edges,
            // so it fills the screen.
            if (videoHeight > videoWidth) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                videoView.setLayoutParams(params);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        stripWidth = DisplayUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 70f);
        // Scrolls smaller than this, measured from lastScrollOffset, are ignored in onScrolled.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    private void initTimeline() {
        int timelineWidth;
        // Longest window in ms: one screen of the strip covers at most 15 s.
        long clipDuration = 15000L;


        // Thumbnail count, ten per 15 s and truncated. Example: a 30000 ms video gives 20, a 6000
        // ms video gives 4.
        int duration = (int) (videoDuration * (1.0f) / clipDuration * 10.f);
        // Total strip width in pixels. With stripWidth 1000 and 20 thumbnails, each is 100 px and
        // the strip is 2000 px.
        timelineWidth = stripWidth / 10 * duration;

        // The scroll and indicator math below adds or compares against the same 35 dp used here.
        thumbnailList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(this, 35f), duration));
        startTime = 0;
        // The initial window is whatever fits on one screen, capped at 15 s and at the length of
        // the video, so a shorter video is covered whole.
        endTime = (int) Math.min(Math.min(clipDuration, videoDuration), stripWidth * (1.0f) / timelineWidth * videoDuration);

        // The bar spans the window startTime..endTime. With the 30000 ms example, endTime is
        // min(15000, 30000, 1000 / 2000 * 30000) = 15000; with 6000 ms it is 6000.
        rangeSeekBar = new RangeSeekBar(this, startTime, endTime);
        rangeSeekBar.setSelectedMinValue(0L);
        rangeSeekBar.setSelectedMaxValue(videoDuration);
        // Shortest selectable length, 3000, in the same milliseconds as the window.
        rangeSeekBar.setMin_cut_time(3000);
        // Reports during drags, so rangeChangeListener can seek while a thumb moves.
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(rangeChangeListener);
        seekBarLayout.addView(rangeSeekBar);

        // With the 30000 ms, 2000 px example this is 15 ms per pixel.
        timePerPixel = (videoDuration * (1.0f) / timelineWidth) * 1.0f;
        // Passed to the extraction thread; onDestroy deletes this directory recursively.
        tempPath = FileUtils2.getEditVideoDir(this);

        int width = stripWidth / 10;

        int height = DensityUtil.dip2px(this, 55f);
        // Asks for `duration` frames across 0..videoDuration at thumbnail size, handing over
        // messageHandler, whose what == 0 messages add thumbnails to the adapter.
        thumbnailTask = new FrameExtractThread(width, height, messageHandler,
                videoPath, tempPath, 0, videoDuration, duration);
        thumbnailTask.start();
        pixelsPerMs = (stripWidth) * (1.0f) / (endTime - startTime);
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable; messages are dropped once the activity is gone or the adapter
     * is unset.
     */
    static class ActivityHandler extends Handler {
        private final WeakReference<VideoEditActivity> activityRef;

        ActivityHandler(VideoEditActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            VideoEditActivity activity = activityRef.get();
            if (activity != null && message.what == 0 && activity.thumbnailAdapter != null) {
                // A what == 0 message must carry a VideoInfo, or this cast throws.
                VideoInfo videoInfo = (VideoInfo) message.obj;
                activity.thumbnailAdapter.addVideo(videoInfo);
            }
        }
    }

    private void initPlayer() {
        videoView.setVideoPath(videoPath);
        try {
            // Reads the metadata again; this check uses the raw width and height, without the
            // rotation adjustment from initVideoInfo.
            VideoInfo2 reader = new VideoInfo2(videoPath);
            int width = reader.getWidth();
            int height = reader.getHeight();
            if (height > width) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                videoView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each completed seek restarts playback unless a drag or scroll is under way; range
        // changes, checkLoopEnd and onResume all rely on this.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        if (!userScrolling) {
                            startPlayback();
                        }
                    }
                });
            }
        });

        startPlayback();
    }

    /**
     * Turns the window-relative selection into absolute times by adding scrollOffsetMs. Example:
     * with 3000 ms scrolled and min 1000, startTime becomes 4000.
     */
    private final RangeSeekBar.OnRangeSeekBarChangeListener rangeChangeListener = new RangeSeekBar.OnRangeSeekBarChangeListener() {
        @Override
        public void onRangeSeekBarValuesChanged(RangeSeekBar bar, long min, long max, int action, boolean isMin, RangeSeekBar.Thumb pressedThumb) {
            startTime = scrollOffsetMs + min;
            endTime = scrollOffsetMs + max;
            switch (action) {
                // Touching a thumb pauses playback and hides the indicator.
                case MotionEvent.ACTION_DOWN:
                    userScrolling = false;
                    pausePlayback();
                    break;
                // Release seeks to the selection start; onSeekComplete then restarts the loop,
                // since userScrolling is false.
                case MotionEvent.ACTION_UP:
                    userScrolling = false;
                    videoView.seekTo((int) startTime);
                    break;
                // While dragging, seek to the moved thumb so its frame shows; userScrolling keeps
                // these seeks from restarting playback.
                case MotionEvent.ACTION_MOVE:
                    userScrolling = true;
                    videoView.seekTo((int) (pressedThumb == RangeSeekBar.Thumb.MIN ? startTime : endTime));
                    break;
                default:
            }
        }
    };

    /**
     * Turns strip scrolling into scrollOffsetMs and a shifted selection, pausing playback while
     * the strip moves.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                userScrolling = false;
            } else {
                userScrolling = true;
                // Pauses only if the last onScrolled passed the slop check.
                if (isScrolling && videoView != null && videoView.isPlaying()) {
                    pausePlayback();
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            userScrolling = false;

            int scrollX = computeScrollOffset();
            int dxValue = Math.abs(lastScrollOffset - scrollX);
            // Small moves return without updating lastScrollOffset, so they add up until their
            // total passes the slop.
            if (dxValue < touchSlop) {
                isScrolling = false;
                return;
            }
            isScrolling = true;
            // An offset of minus 35 dp means nothing is scrolled; the formula below would also
            // give 0 there.
            if (scrollX == -DensityUtil.dip2px(VideoEditActivity.this, 35f)) {
                scrollOffsetMs = 0;
            } else {
                if (videoView != null && videoView.isPlaying()) {
                    pausePlayback();
                }
                userScrolling = true;
                // Pixels scrolled since the start, times ms per pixel. Example: 35 dp = 100 px,
                // scrollX 100 and 15 ms/px give 3000 ms.
                scrollOffsetMs = (long) (timePerPixel * (DensityUtil.dip2px(VideoEditActivity.this, 35f) + scrollX));
                long minMs = rangeSeekBar.getSelectedMinValue();
                // Re-bases the unchanged seek-bar selection onto the new offset, then seeks to its
                // start.
                startTime = minMs + scrollOffsetMs;
                long maxMs = rangeSeekBar.getSelectedMaxValue();
                endTime = maxMs + scrollOffsetMs;
                videoView.seekTo((int) startTime);
            }
            lastScrollOffset = scrollX;
        }
    };

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.video_tailor:
                // Two-step button: the first tap shows the bottom layout and relabels the button,
                // the next tap clips.
                if (isSelectingRange) {
                    bottomText.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    tailorButton.setText(getString(R.string.ok));
                    isSelectingRange = false;
                } else {
                    clipVideo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the selection to VideoClipper as a start and a length, both in milliseconds times
     * 1000, with a loading indicator until onResult. Example: 4000..10000 ms becomes start
     * 4000000, length 6000000.
     */
    private void clipVideo() {
        if (videoPath == null)
            return;;
        baseHelper().showLoading();
        VideoClipper.clip(rotation, videoPath, startTime * 1000,
                endTime * 1000 - startTime * 1000, new VideoClipper.Callback() {
                    @Override
                    public void onResult(boolean result, String requestCode, String resultCode) {
                        baseHelper().dismissLoading();
                        if (result) {
                            // On success, resultCode and rotation go to the next screen.
                            NavigateUtils.navigateToNewFeed(VideoEditActivity.this, 1, resultCode, rotation);
                        } else {
                            baseHelper().showToast(VideoEditActivity.this.getString(R.string.video_cannot_be_clip));
                        }
                    }
                });
    }
    /**
     * Strip scroll in pixels from the first visible item, taking all items as equal width: width
     * times position minus its left edge. Example: item 2, 100 px wide, left at -30, gives 230.
     */
    private int computeScrollOffset() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) thumbnailList.getLayoutManager();
        int pos = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisibleChildView = linearLayoutManager.findViewByPosition(pos);
        return firstVisibleChildView.getWidth() * pos - firstVisibleChildView.getLeft();
    }

    /**
     * Animates the indicator's left margin linearly across the selected window over endTime -
     * startTime ms. Example: 35 dp = 100 px, offset 3000, window 4000..10000, 0.067 px/ms: from
     * about 166 to 566 px over 6000 ms.
     */
    private void startPositionAnimation() {
        if (positionIndicator.getVisibility() == View.GONE) {
            positionIndicator.setVisibility(View.VISIBLE);
        }

        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) positionIndicator.getLayoutParams();
        progressAnimator = ValueAnimator.ofInt((int) (DensityUtil.dip2px(this, 35f) + (startTime - scrollOffsetMs) * pixelsPerMs),
                (int) (DensityUtil.dip2px(this, 35f) + (endTime - scrollOffsetMs) * pixelsPerMs))
                .setDuration((endTime - scrollOffsetMs) - (startTime - scrollOffsetMs));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.leftMargin = (Integer) animation.getAnimatedValue();
                positionIndicator.setLayoutParams(params);
            }
        });
        progressAnimator.start();
    }
    /**
     * Starts the video, replaces any running indicator animation, and removes any queued poll
     * before posting a new one, so only one poll runs.
     */
    private void startPlayback() {
        videoView.start();
        positionIndicator.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        startPositionAnimation();
        progressHandler.removeCallbacks(progressUpdater);
        progressHandler.post(progressUpdater);
    }

    private Handler progressHandler = new Handler();
    /**
     * The loop end is checked once a second, so playback can pass endTime by up to a second before
     * it jumps back.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            checkLoopEnd();
            progressHandler.postDelayed(progressUpdater, 1000L);
        }
    };
    /**
     * At or past endTime, seeks back to startTime and restarts the indicator; that seek's
     * completion also calls startPlayback.
     */
    private void checkLoopEnd() {
        if (videoView.getCurrentPosition() >= endTime) {
            videoView.seekTo((int) startTime);
            positionIndicator.clearAnimation();
            if (progressAnimator != null && progressAnimator.isRunning()) {
                progressAnimator.cancel();
            }
            startPositionAnimation();
        }
    }
    /**
     * Pausing also clears userScrolling, so the next completed seek restarts playback.
     */
    private void pausePlayback() {
        userScrolling = false;
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            progressHandler.removeCallbacks(progressUpdater);
        }
        if (positionIndicator.getVisibility() == View.VISIBLE) {
            positionIndicator.setVisibility(View.GONE);
        }
        positionIndicator.clearAnimation();
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (videoView != null) {
            // The seek lets onSeekComplete restart looped playback from the selection start.
            videoView.seekTo((int) startTime);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * Stops everything tied to the activity: animation, playback, metadata reader, scroll
     * listener, extraction thread, queued thumbnail messages and polls, then deletes the temp
     * directory.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (metadataReader != null) {
            metadataReader.release();
        }
        thumbnailList.removeOnScrollListener(scrollListener);
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
        }
        messageHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        if (!TextUtils.isEmpty(tempPath)) {
            File file = new File(tempPath);
            FileUtils2.deleteRecursive(file);
        }
    }
    /**
     * Created with the activity, before initTimeline hands it to the extraction thread.
     */
    private final ActivityHandler messageHandler = new ActivityHandler(this);
}
