/*
 * Loads pictures into ImageViews through Glide, showing the placeholder resource while loading and
 * again on error. The round variants add a CircleTransformation, which crops the picture to a
 * centred square and draws it as a disc; when ring is above zero, it leaves a white border ring
 * pixels wide. checkToFreeMemory stands apart and drops Glide's memory cache under heap pressure.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import unnamed.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * The ways list rows and profile screens load pictures through Glide.
 */
public class GlideUtils {

    public static void setListImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * A ring of 0 draws no white background, so the corners outside the disc stay transparent.
     */
    public static void setCircleTargetImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new CircleTransformation(context, 0)).into(imageView);
    }

    /**
     * A round picture inside a white ring 2dp wide.
     */
    public static void setCircleImageWithRing(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder)
                .bitmapTransform(new CircleTransformation(context, DisplayUtils.dip2px(context, 2))).into(imageView);
    }

    /**
     * Drops Glide's memory cache when less than a fifth of the heap is left.
     */
    public static void checkToFreeMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        // Used heap is totalMemory minus freeMemory, and what is left is measured against
        // maxMemory. With a 256 MB limit and 210 MB in use, 46 MB is left, which is below the 51.2
        // MB fifth, so the cache is cleared.
        long free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        if (free < runtime.maxMemory() / 5) {
            Glide.get(context).clearMemory();
        }
    }

    static class CircleTransformation extends BitmapTransformation {
        private final int ring;

        CircleTransformation(Context context, int ring) {
            super(context);
            this.ring = ring;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The shorter side sets the square, cut from the centre: a 200x100 source gives a
            // 100x100 square starting at x 50.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            float r = size / 2f;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (ring > 0) {
                paint.setColor(Color.WHITE);
                // The white disc fills the whole square, and the picture disc drawn over it is
                // ring pixels smaller in radius. With size 100 and ring 6, a 6-pixel white band
                // remains at the edge.
                canvas.drawCircle(r, r, r, paint);
            }
            paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            canvas.drawCircle(r, r, r - ring, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide keys its cache on this id, so pictures transformed with different ring widths
            // are cached apart.
            return "circle_" + ring;
        }
    }
}
