/*
 * Starts or stops animated drawables inside the RecyclerView's attached child views, looking up
 * one view id in each child. Only drawables that implement Animatable are touched, and children
 * without the id are skipped.
 */
package cn.garretix.sightplus.general.utils;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import unnamed.SafeAspectBinding;

public class GifController {

    // Any failure while toggling the animations is only logged, never thrown to the caller.
    static public void switchGif(RecyclerView recyclerView, int viewId, boolean gifRunning) {
        try {
            switchGifBody(recyclerView, viewId, gifRunning);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.logTag, SafeAspectBinding.getStackTrace(e));
        }
    }

    static private final void switchGifBody(RecyclerView recyclerView, int viewId, boolean gifRunning) {
        // getChildCount covers only the children currently attached, not every adapter item.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            // The cast assumes the id names an ImageView; any other view type throws
            // ClassCastException, which switchGif catches and logs.
            ImageView gifImg = (ImageView) recyclerView.getChildAt(i).findViewById(viewId);
            if(gifImg != null) {
                Drawable gifDrawable = gifImg.getDrawable();
                if(gifDrawable instanceof Animatable) {
                    Animatable gif = (Animatable) gifDrawable;
                    if (gifRunning) {
                        gif.stop();
                    } else {
                        gif.start();
                    }
                }
            }

        }
    }
}
