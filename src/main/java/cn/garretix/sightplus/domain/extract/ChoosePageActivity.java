/*
 * Lets the user pick one still frame from a local video and hand its saved image to other code.
 * initView checks the "path" extra, sizes the preview from the video's dimensions and rotation,
 * and wires the TextureView, SeekBar, thumbnail strip and buttons. The MediaPlayer exists only
 * after the TextureView's surface is ready, and the SeekBar then moves it in whole-second steps. A
 * background thread shows the first frame, and thumbnails come from a cache directory or from a
 * ClipThread that reports through the Handler. Finish grabs the frame at the player's position,
 * applies the preview rotation, saves a JPEG, posts its path on the event bus and closes.
 */
package cn.garretix.sightplus.domain.extract;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.DensityUtil;
import cn.garretix.sightplus.general.utils.StatusBarUtil;

import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ClipThread;
import unnamed.DisplayUtils;
import unnamed.EventBusHolder;
import unnamed.MediaFileUtils;
import unnamed.VideoEditAdapter;
import unnamed.VideoInfo2;

public class ChoosePageActivity extends SwipeBackActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoEditAdapter.OnItemClickListener {

    private TextView finishButton;
    private RecyclerView frameList;
    private VideoEditAdapter frameAdapter;
    /**
     * Per-video directory for thumbnails; an empty value skips thumbnail loading entirely.
     */
    private String editCachePath;
    private SeekBar seekBar;
    private ImageView rotateButton;
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private VideoInfo2 videoInfoReader;
    /**
     * Video length in milliseconds; it stays 0 when the reader returns no duration string.
     */
    private long videoDuration;
    /**
     * Pixel size of one thumbnail cell; the width is a fifth of 200dp, so five cells fill that
     * strip.
     */
    private int thumbWidth, thumbHeight;
    private ClipThread extractTask;

    private  TextureView textureView;
    private  ImageView frameImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_choose_page);
    }


    /**
     * 初始化View，对所有输入进行验证，并初始化相关的实例
     */
    @Override
    public void initView() {
        // If the file is missing, only a toast is shown, and no views, listeners, player or
        // extraction are set up.
        baseHelper().setTitle(getString(R.string.change_page));
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("path");
        if (!new File(videoPath).exists()) {
            baseHelper().showToast(getString(R.string.video_path_not_exits));
            return;
        }
        //检查视频文件
        //检查视频分辨率
        try {
            int videoHeight;
            int videoWidth = 0;
            videoInfoReader = new VideoInfo2(videoPath);
            RelativeLayout.LayoutParams params;
            String sDuration = videoInfoReader.getDurationString();
            if (null != sDuration) {
                videoDuration = Long.valueOf(sDuration);
            }
            ArLog.d("ChoosePageActivity", "duration-->" + videoDuration);
            // Example at density 3: 200dp is 600px, so each thumbnail is 120px wide and 210px
            // (70dp) high.
            thumbWidth = DisplayUtils.dpToPx(ChoosePageActivity.this, 200) / 5;
            thumbHeight = DisplayUtils.dpToPx(ChoosePageActivity.this, 70);

            textureView = (TextureView) findViewById(R.id.mTextureView);
            frameImage = (ImageView) findViewById(R.id.mImageView);

            int sourceWidth = videoInfoReader.getWidth();
            int sourceHeight = videoInfoReader.getHeight();
            // The rotation decides the displayed shape: 1920x1080 with rotation 90 gives width
            // 1080 and height 1920 (portrait), while rotation 180 puts the longer side in the
            // width. Any other non-zero value leaves both at 0, so the landscape branch below is
            // not taken.
            int rotateStr = videoInfoReader.getRotation();
            if (90 == rotateStr) {
                videoWidth = Math.min(sourceWidth, sourceHeight);
                videoHeight = Math.max(sourceWidth, sourceHeight);
            } else if (180 == rotateStr) {
                videoHeight = Math.min(sourceWidth, sourceHeight);
                videoWidth = Math.max(sourceWidth, sourceHeight);
            } else if (rotateStr == 0) {
                videoHeight = sourceHeight;
                videoWidth = sourceWidth;
            } else {
                videoHeight = 0;
            }


            // Landscape videos get a full-width box 203dp high, centred; the same params object
            // goes to both views so the still image sits exactly over the video surface.
            if (videoWidth > videoHeight) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 203));
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                textureView.setLayoutParams(params);
                frameImage.setLayoutParams(params);
            }

            rotateButton = (ImageView) findViewById(R.id.edit_image_rotate);
            seekBar = (SeekBar) findViewById(R.id.edit_image_seek);
            finishButton = (TextView) findViewById(R.id.edit_image_finish);
            // The player is created only inside this listener, so it must be attached here, before
            // the surface becomes available.
            textureView.setSurfaceTextureListener(surfaceListener);
            // SeekBar progress maps one-to-one onto milliseconds of the video.
            seekBar.setMax((int) videoDuration);
            seekBar.setOnSeekBarChangeListener(this);
            //初始化视频帧选择列表
            frameList = (RecyclerView) findViewById(R.id.edit_image_layout);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(ChoosePageActivity.this, LinearLayoutManager.HORIZONTAL, false);
            frameList.setLayoutManager(mLayoutManager);
            frameAdapter = new VideoEditAdapter(ChoosePageActivity.this, thumbWidth);
            rotateButton.setOnClickListener(this);
            finishButton.setOnClickListener(this);
            frameAdapter.setOnItemClickListener(this);
            frameList.setAdapter(frameAdapter);
            //显示第一帧
            loadFirstFrame();
            //开始抽帧
            startExtraction();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    private Thread frameThread;
    /**
     * Decoding runs on a worker thread, and only the resulting bitmap is handed to the UI thread,
     * because views may be touched only there. A null frame clears the image.
     */
    private void loadFirstFrame(){
        try {
            frameThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap frame = getFirstFrame();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            frameImage.setVisibility(View.VISIBLE);
                            frameImage.setImageBitmap(frame);
                        }
                    });
                }
            });
            frameThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        /**
         * 在surface创建完毕之后调用
         * 调用setSurface给MediaPlayer设置展示的画面
         */
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                              int i, int i2) {
            try {
                // Wraps the view's texture so the player renders straight into it.
                Surface surface = new Surface(surfaceTexture);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(surface);
                // The listener is attached before prepare, so it is in place when preparation
                // completes.
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
                                                int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning false leaves releasing the SurfaceTexture to the app rather than the view.
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        /**
         * 在prepare完成后调用，跳到视频开头
         */
        @Override
        public void onPrepared(MediaPlayer player) {
            // Seeking to 0 puts the first frame on the surface; start is never called, so the
            // video is only stepped, never played.
            mediaPlayer.seekTo(0);
        }
    };
    /**
     * Last whole-second position sent to the player; starting at 0 means dragging inside the first
     * second causes no seek.
     */
    int lastSeekPosition = 0;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        try {
            int seekPosition = progress;
            //按整秒对齐
            seekPosition -= seekPosition % 1000;
            if (seekPosition != lastSeekPosition && mediaPlayer != null) {
                mediaPlayer.seekTo(seekPosition);
                lastSeekPosition = seekPosition;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemClick(int position, VideoEditInfo video) {
    }

    /**
     * Thumbnails span the whole video, from 0 to its length. Up to one minute gives 5 thumbnails,
     * and longer videos get 5 per minute, truncated: 150000 ms gives 12.5, so 12.
     */
    private void startExtraction() {
        //计算抽帧数目
        long thrumbTime;
        int thrumbNum;
        if (videoDuration <= 60000) {
            thrumbNum = 5;
            thrumbTime = videoDuration;
        } else {
            //1分钟抽5帧
            thrumbTime = videoDuration;
            thrumbNum = (int) (thrumbTime * 1f / 60000 * 5);
        }
        //检查当前编辑目录是否已经生成好
        editCachePath = MediaFileUtils.getVideoEditDir(ChoosePageActivity.this, videoPath);
        if (!TextUtils.isEmpty(editCachePath)) {
            ArrayList<VideoEditInfo> list = MediaFileUtils.listVideoFiles(editCachePath);
            // Exactly five cached files counts as already extracted and they are shown directly;
            // any other count starts a new extraction.
            if (list != null && list.size() == 5) {
                for (int i = 0; i < list.size(); i++) {
                    VideoEditInfo video = list.get(i);
                    frameAdapter.addVideo(video);
                }
            } else {
                //开始抽帧
               extractTask = new ClipThread(thumbWidth, thumbHeight, handler, videoPath, editCachePath, 0, thrumbTime, thrumbNum);
                extractTask.start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_image_rotate :
                rotatePreview();
                break;

            case R.id.edit_image_finish :
                saveResult();
                break;

            default:
                break;
        }
    }

    /**
     * 保存并退出
     */
    private void saveResult(){
        try {
            String bitMappath = captureCurrentFrame();
            if(!TextUtils.isEmpty(bitMappath)){
                VideoEditInfo vi = new VideoEditInfo();
                vi.path = bitMappath;
                // Subscribers receive the saved image path; time is left at its default of 0.
                EventBusHolder.bus.post(vi);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取当前帧的bitmap
     */
    public String captureCurrentFrame(){
        String bitmpPath = "";
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (!new File(videoPath).exists()) {
                return null;
            }
            media.setDataSource(videoPath);
            // Player position in milliseconds, multiplied by 1000 because getFrameAtTime takes
            // microseconds: 3000 ms becomes 3000000.
            int position = mediaPlayer.getCurrentPosition();
            Bitmap b;
            // From API 23 the frame closest to the time is requested, which need not be a key
            // frame; older versions take the nearest sync frame.
            if (Build.VERSION.SDK_INT >= 23) {
                b = media.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            } else {
                b = media.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            if(b != null){
                // The preview's view rotation (0, -90, -180, ...) is applied so the saved image is
                // turned the same way as the screen shows it.
                int rotation = (int) textureView.getRotation();
                if(rotation != 0 ) {
                    b = rotateBitmap(rotation, b);
                }
                // Example: "/videos/clip.mp4" gives "clip.jpg". A path without both "/" and "." is
                // used whole before ".jpg" is added.
                String iconName = videoPath;
                if(videoPath != null && videoPath.contains("/") && videoPath.contains(".")){
                    int lastSplit = videoPath.lastIndexOf("/");
                    String fileName = videoPath.substring(lastSplit+1);
                    int lastIndex = fileName.lastIndexOf(".");
                    iconName = fileName.substring(0, lastIndex);
                }
                iconName += ".jpg";
                MediaFileUtils.saveJpegFullQuality(b, MediaFileUtils.getIconDir(this), iconName);
                media.release();
                bitmpPath = MediaFileUtils.getIconDir(this)+"/"+iconName;
            }else {
                return "";
            }
        } catch (IllegalArgumentException | IOException ex) {
            ex.printStackTrace();
            return "";
        }

        return bitmpPath;
    }

    /**
     * Reads the frame at time 0. Returns null if the file is missing or decoding fails or yields
     * nothing.
     */
    public Bitmap getFirstFrame() {
        Bitmap b = null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (!new File(videoPath).exists()) {
                return null;
            }
            media.setDataSource(videoPath);
            int position = 0;
            if (Build.VERSION.SDK_INT >= 23) {
                b = media.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST);
            } else {
                b = media.getFrameAtTime(position * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            if (b != null) {
                media.release();
            }
        } catch (IllegalArgumentException | IOException ex) {
            ex.printStackTrace();
        }

        return b;
    }

    /**
     * 按指定角度旋转画面
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmaptmp){
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmaptmp, 0, 0, bitmaptmp.getWidth(), bitmaptmp.getHeight(), matrix, true);
    }

    /**
     * Steps both views by -90 degrees through 0, -90, -180, -270 and -360, then wraps back to -90.
     * Any other angle resets both to 0, so the preview and the still image always match.
     */
    private void rotatePreview() {
        int degree = (int) textureView.getRotation();
        ArLog.d("ChoosePageActivity", "rotation -->> " + degree);
        switch (degree) {
            case 0:
                textureView.setRotation(-90);
                frameImage.setRotation(-90);
                break;
            case -90:
                textureView.setRotation(-180);
                frameImage.setRotation(-180);
                break;
            case -180:
                textureView.setRotation(-270);
                frameImage.setRotation(-270);
                break;
            case -270:
                textureView.setRotation(-360);
                frameImage.setRotation(-360);
                break;
            case -360:
                textureView.setRotation(-90);
                frameImage.setRotation(-90);
                break;
            default:
                textureView.setRotation(0);
                frameImage.setRotation(0);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(textureView != null){
            // The listener is detached before the reference is dropped, so no surface callback
            // runs after destruction.
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if(surfaceListener != null){
            surfaceListener = null;
        }
        if(frameThread != null){
            frameThread = null;
        }

        if(preparedListener != null){
            preparedListener = null;
        }

        // The player is released so its native resources are freed when the screen closes.
        if(mediaPlayer != null){
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.release();
            mediaPlayer = null;

        }

        if(videoInfoReader != null){
            videoInfoReader.release();
        }

        if(extractTask != null){
            // Stops extraction so thumbnails are not still being produced after the screen is
            // gone.
            extractTask.cancel();
        }
        // Drops queued thumbnail messages so none are added after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Receives thumbnail results from the extraction thread. It reads the activity through a weak
     * reference and ignores the message if it is gone. Only what 0, carrying a non-null
     * VideoEditInfo, is appended to the strip.
     */
    class ActivityHandler extends Handler {
        private final WeakReference<ChoosePageActivity> activityRef;

        ActivityHandler(ChoosePageActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChoosePageActivity activity = activityRef.get();
            if (null == activity) return;
            if(msg.what == 0) {

                if(activity.frameAdapter != null) {
                    VideoEditInfo thrumb = (VideoEditInfo) msg.obj;
                    if (null != thrumb) {
                        activity.frameAdapter.addVideo(thrumb);
                    }
                }
            }

        }
    }
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * update the adapter.
     */
    private final ActivityHandler handler = new ActivityHandler(ChoosePageActivity.this);

}
