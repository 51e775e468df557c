package unnamed;

/**
 * ImageLoader2 (Glide) under the name the gallery and follow screens use.
 */
public class ImageLoader extends ImageLoader2 {
}
