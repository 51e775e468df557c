/*
 * Shows one gallery item as a ViewPager page. An image is loaded straight into the view. For a
 * video, a JPEG thumbnail cached in the icon folder is shown if present; otherwise a background
 * task extracts a frame, writes it to that cache, and puts it on screen. Tapping the image or the
 * play button opens the media player on the item's path. Instances must come from newInstance,
 * because onCreate reads the page and path from the arguments.
 */
package unnamed;

import com.bumptech.glide.Glide;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garretix.sightplus.general.utils.ARRecordHelper;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.NavigateUtils;

import com.miya.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * 展示图片的一页
 */
public class GalleryPageFragment extends Fragment {
    /**
     * Set only in onCreate, from the path's extension.
     */
    private boolean isVideo = false;

    /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * Argument key for the media file path.
     */
    public static final String IMG_PATH = "path";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int page;

    private ImageView imageView;
    private ImageView playButton;
    public String path;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static GalleryPageFragment newInstance(int page, String img) {
        // Arguments in a Bundle survive the fragment being recreated by the system, which plain
        // fields would not.
        GalleryPageFragment fragment = new GalleryPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putString(IMG_PATH, img);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it must stay.
     */
    public GalleryPageFragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = getArguments().getInt(ARG_PAGE);
        path = getArguments().getString(IMG_PATH);

        // Whole-path, case-sensitive match. Every other path is treated as an image.
        if (path.matches(".+\\.mp4")) {
            isVideo = true;
        }


    }

    /**
     * Both branches open the same player with the same path, so an image tap and a play tap behave
     * alike.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.gallery_img_show:
                    NavigateUtils.navigateMediaPlayActivity(getActivity(), path);
                    ArLog.d("GalleryActivity", "image show button clicked");
                    break;

                case R.id.gallery_img_play:
                    ArLog.d("GalleryActivity", "play button clicked");
                    NavigateUtils.navigateMediaPlayActivity(getActivity(), path);
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_screen_slide_page, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.gallery_img_show);
        imageView.setOnClickListener(clickListener);

        // 40 dp in pixels, passed to the thumbnail task as its width.
        int pixelLength = DisplayUtils.dpToPx(getActivity(), 40);//40dp换算成像素

        if (!isVideo) {
            Glide.with(getActivity())
                    .load("file://" + path)
                    .skipMemoryCache(false)
                    .into(imageView);

        } else {
            playButton = (ImageView) rootView.findViewById(R.id.gallery_img_play);

            // Strips the directory and the last extension. For example, /a/b/clip01.mp4 gives
            // clip01, so the cached thumbnail is icon/clip01.jpg.
            String photoName = path.substring(path.lastIndexOf("/") + 1);
            photoName = photoName.substring(0, photoName.lastIndexOf("."));
            ArLog.d("GalleryActivity", "photo Name : " + photoName);

            String iconPaths = Environment.getExternalStorageDirectory().getPath() + "/"
                    + Environment.DIRECTORY_PICTURES + "/"
                    + "SightPlus/" + "icon/" + photoName;
            String fullName = iconPaths + ".jpg";
            ArLog.d("GalleryActivity", "full Name : " + fullName);
            File file = new File(fullName);
            //查看文件是否存在,存在就不再执行改程序
            if (file.exists()) {
                playButton.setImageResource(R.drawable.play_bt);
                Glide.with(getActivity())
                        .load("file://" + fullName)
                        .skipMemoryCache(false)
                        .into(imageView);
                ArLog.d("GalleryActivity", "file for video exist");
            } else {
                ArLog.d("GalleryActivity", "file for video not exist : " + fullName);
                // A weak reference lets the view be collected if the page is destroyed before the
                // task finishes. showThumbnail then does nothing.
                final WeakReference<ImageView> imageRef = new WeakReference<>(imageView);
                VideoThumbTask videoTask = new VideoThumbTask(path, pixelLength, fullName, file, new ARRecordHelper.AsyncCallback<Bitmap>() {


                    @Override
                    public void onSuccess(Bitmap result) {
                        showThumbnail(result);
                    }


                    @Override
                    public void onFail(Throwable e) {

                    }

                    public void showThumbnail(Bitmap thumb) {
                        ImageView thumbnail = imageRef.get();
                        if (thumbnail == null) return;
                        if (thumb != null)
                            thumbnail.setImageBitmap(thumb);
                    }
                });
                // Runs on AsyncTask's default executor. Until it finishes, Glide shows the video
                // path directly as a placeholder frame.
                videoTask.execute(new Void[0]);

                Glide.with(getActivity())
                        .load("file://" + path)
                        .into(imageView);
                playButton.setImageResource(R.drawable.play_bt);

            }

        }
        return rootView;
    }

    /**
     * Extracts a full-screen frame from the video on a background thread, caches it as a JPEG and
     * hands the bitmap to the callback on the main thread.
     */
    static class VideoThumbTask extends AsyncTask implements Serializable {
        private String outputPath;
        private String videoPath;
        private int width;
        private ARRecordHelper.AsyncCallback<Bitmap> callback;
        private File outputFile;

        public VideoThumbTask(String videoPath, int width, String outputPath, File outputFile, ARRecordHelper.AsyncCallback<Bitmap> callback) {
            this.outputPath = outputPath;
            this.outputFile = outputFile;
            this.videoPath = videoPath;
            this.callback = callback;
            this.width = width;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw AsyncTask passes params as Object[]. The Void[] cast holds because execute
            // is given a Void array.
            return createThumbnail((Void[]) params);
        }

        // 生成视频缩略图，并先写入临时文件再改名为目标文件
        protected Bitmap createThumbnail(Void... params) {
            Bitmap bitmap = null;
            try {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                if (bitmap != null) {
                    // Writing to a tmp sibling and renaming afterwards means the final path exists
                    // only once the JPEG is complete. Any failure leaves at most the tmp file
                    // behind.
                    File file = new File(outputPath + "tmp");
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    file.renameTo(outputFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure yields null. The callback still receives it, and showThumbnail
                // ignores null.
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs on the main thread, so the callback may touch views.
            Bitmap result = (Bitmap) o;
            onThumbnailReady(result);
        }

        protected void onThumbnailReady(Bitmap result) {
            callback.onSuccess(result);
        }
    }

}
