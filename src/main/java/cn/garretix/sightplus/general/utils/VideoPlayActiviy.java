/*
 * Plays the video at the URI in the "video_url" intent extra in a VideoView and pauses it when the
 * activity is paused; without that extra nothing plays.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import cn.garretix.sightplus.R;

import com.calletix.weldevo.commonframe.base.BaseActivity;

public class VideoPlayActiviy extends BaseActivity {
    private VideoView videoPlay;
    private String videoUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_activiy);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoUrl = bundle.getString("video_url");
        }
        videoPlay = (VideoView) findViewById(R.id.video_play);
        if (videoUrl != null) {

            videoPlay.setVideoURI(Uri.parse(videoUrl));
            videoPlay.start();
            videoPlay.requestFocus();
        }
        // Returning true marks every playback error as handled, so VideoView shows no error dialog
        // of its own.
        videoPlay.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return true;
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // AUDIO_SERVICE lookups are answered by the application context, so the returned
        // AudioManager is bound to that context rather than to this activity.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is only paused here; this class has no code that resumes it.
        if (videoPlay != null) {
            videoPlay.pause();
            videoPlay.clearFocus();
        }
    }
}
