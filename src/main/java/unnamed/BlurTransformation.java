/*
 * Blurs a bitmap in two steps. transform shrinks the source by the sampling factor, then runs blur
 * over its pixel array once along rows and once along columns. The shrunk copy is what Glide
 * receives, so the result is smaller than the source. getId gives Glide a key that keeps results
 * with different settings apart.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that blurs a picture: it is scaled down by sampling, then box-blurred
 * with the given radius (the glide-transformations class of that name is not served).
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        // sampling must be non-zero, or this divides by zero. For example, a 1000x600 source with
        // sampling 4 gives 250x150, and max keeps each side at least 1 pixel.
        int w = Math.max(1, source.getWidth() / sampling);
        int h = Math.max(1, source.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        // Rows first, then columns: together the two passes average each pixel over a square of
        // side 2*radius+1, clipped at the edges.
        blur(px, w, h, true);
        blur(px, w, h, false);
        small.setPixels(px, 0, w, 0, 0, w, h);
        return small;
    }

    /** One box-blur pass along rows (horizontal) or columns. */
    private void blur(int[] px, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // Averages go into out and are written back only after the whole line is done, so every
        // average reads unblurred neighbours.
        int[] out = new int[len];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at both ends of the line, so n shrinks there: with radius
                // 2, i=0 averages 3 pixels and a middle pixel averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int c = px[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha in 0..255; each channel is summed on its own
                    // and divided by n below.
                    a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[i] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
            for (int i = 0; i < len; i++) {
                px[horizontal ? line * w + i : i * w + line] = out[i];
            }
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
