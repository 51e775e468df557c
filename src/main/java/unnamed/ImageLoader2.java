package unnamed;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide under the name the screens load images with.
 */
public class ImageLoader2 {

    public static RequestManager with(Context context) {
        // Glide ties the requests to the lifecycle of the given context.
        return Glide.with(context);
    }
}
