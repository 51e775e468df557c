/*
 * Loads the video from the "path" extra and starts it at once. The play button appears whenever
 * playback stops: at the end of the clip, when the video is tapped while playing, and in onPause.
 * Tapping the video or the play button resumes playback. Share pauses, opens the new-feed page
 * with the path, sets RESULT_OK and finishes. The finish button and the content area just close.
 * onDestroy stops playback before unbinding.
 */
package cn.garretix.sightplus.domain.gallery;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.general.widget.TextureVideoView;

/**
 * Plays a chosen short video (under 16 s) before it is published. Opened for request 111, so the
 * chooser closes when this screen returns.
 */
public class VideoPreviewActivity extends BaseActivity {

    TextureVideoView mVideoView;
    TextView mVideoShare;
    ImageView mVideoFinish;
    ImageView mVideoPlay;
    ImageView mVideoAddAr;

    private String path;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
    }

    @Override
    protected void initView() {
        // The unbinder is kept so onDestroy can release the binding.
        unbinder = ButterKnife.bind(this);
        path = getIntent().getStringExtra("path");
        // The listener is registered before the path is set, so the play button reappears when the
        // clip reaches its end.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoPlay.setVisibility(View.VISIBLE);
            }
        });
        mVideoView.setVideoPath(path);
        play();
    }

    private void play() {
        // The button is hidden first so it never sits over a video that is playing.
        mVideoPlay.setVisibility(View.GONE);
        mVideoView.start();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video_view:
                // Tapping the video toggles playback: pause and show the button, or resume through
                // play().
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mVideoPlay.setVisibility(View.VISIBLE);
                } else {
                    play();
                }
                break;
            case R.id.video_play:
                play();
                break;
            case R.id.video_share:
                mVideoView.pause();
                // The same path is handed on to the new-feed page. RESULT_OK is set before finish
                // so the caller sees it.
                NavigateUtils.navigateToNewFeed(this, 1, path);
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.video_finish:
            // Both the finish button and the content area close without setting a result, so the
            // caller receives RESULT_CANCELED.
            case R.id.ar_content:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The button is shown only if the video was actually playing, so leaving a finished clip
        // changes nothing.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback stops while the view field is still set; the unbinder is null if initView never
        // ran.
        mVideoView.stopPlayback();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
