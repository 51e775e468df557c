package cn.garretix.sightplus.domain.gallery;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import cn.garretix.sightplus.R;

import com.calletix.weldevo.commonframe.general.widget.TextureVideoView;
import com.calletix.weldevo.commonframe.general.widget.photoview.PhotoView;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;

import java.io.File;

import com.bumptech.glide.Glide;
import unnamed.PhotoViewListeners;

public class MediaViewActivity extends SwipeBackActivity {

    private TextureVideoView mVideoView;
    private PhotoView mPhotoView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_view);
    }

    @Override
    protected void initView() {
        super.initView();

        // media_path must be set: a null path fails at endsWith below, after it has already been
        // given to setVideoPath.
        String mediaPath = getIntent().getStringExtra("media_path");
        String getType = getIntent().getStringExtra("type");

        mProgressBar = (ProgressBar)findViewById(R.id.prsBar);
        mVideoView = (TextureVideoView) findViewById(R.id.videoView);
        mPhotoView = (PhotoView) findViewById(R.id.photoView);
        mPhotoView.setOnViewTapListener(new PhotoViewListeners.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }
        });

        mVideoView.setVideoPath(mediaPath);

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                finish();
                // The activity is finished on any playback error, and false is returned to the
                // MediaPlayer.
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mProgressBar.setVisibility(View.GONE);
            }
        });

        // The check is case-sensitive, so only a lowercase .mp4 ending takes the video branch.
        if (!mediaPath.endsWith(".mp4")) {
            mProgressBar.setVisibility(View.GONE);
            mPhotoView.setVisibility(View.VISIBLE);
            mVideoView.setVisibility(View.GONE);

            // With this type the path goes to Glide as a string; otherwise it is opened as a local
            // File and decoded as a bitmap.
            if ("ACTION_FROM_PERSON_MAIN".equals(getType)) {
                Glide.with(this).load(mediaPath).into(mPhotoView);
            }else {
                Glide.with(this).load(new File(mediaPath)).asBitmap().into(mPhotoView);
            }
        }else {
            mPhotoView.setVisibility(View.GONE);
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.start();
            if (mediaPath.startsWith("http://")) {
                mProgressBar.setVisibility(View.VISIBLE);
            }else{
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
