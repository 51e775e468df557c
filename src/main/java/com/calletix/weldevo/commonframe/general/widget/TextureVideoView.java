package com.calletix.weldevo.commonframe.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The gallery's video player view: setVideoPath, start, pause, seekTo, isPlaying and the
 * prepared/completion/error listeners, as a VideoView gives them.
 */
public class TextureVideoView extends VideoView {

    public TextureVideoView(Context context) {
        super(context);
    }

    /**
     * Constructor used when the view is inflated from a layout; attrs carries the XML attributes.
     */
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
