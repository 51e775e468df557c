// Stand-in for GSYVideoPlayer's render view (com.shuyu.gsyvideoplayer.GSYTextureView), a library
// no registry serves. The TextureView a player draws its video into, sized by GSYVideoType's show
// type and turned by the shared rotation (degrees, read by every player when it lays out).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.view.TextureView;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class GSYTextureView extends TextureView {
    public static int rotation = 0;

    private int videoWidth;
    private int videoHeight;

    public GSYTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        boolean turned = rotation % 180 != 0;
        if (getRotation() != rotation) {
            setRotation(rotation);
        }
        // A turned view is laid out with its sides swapped so that, once turned, it covers the
        // player the same way.
        int boxWidth = turned ? height : width;
        int boxHeight = turned ? width : height;
        // Every nonzero type stretches here; the library fits its 16:9 and 4:3 types to those
        // ratios.
        if (GSYVideoType.getShowType() == 0 && videoWidth > 0 && videoHeight > 0 && boxWidth > 0 && boxHeight > 0) {
            if ((long) videoWidth * boxHeight > (long) boxWidth * videoHeight) {
                boxHeight = (int) ((long) boxWidth * videoHeight / videoWidth);
            } else {
                boxWidth = (int) ((long) boxHeight * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(boxWidth, boxHeight);
    }
}
