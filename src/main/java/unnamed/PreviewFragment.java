package unnamed;

/**
 * GalleryPageFragment under the name the recorded-clip preview uses: one page of a video or image.
 */
public class PreviewFragment extends GalleryPageFragment {

    /**
     * Same as newInstance: the page index and the file path.
     */
    public static GalleryPageFragment create(int page, String path) {
        return newInstance(page, path);
    }
}
