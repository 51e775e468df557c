/*
 * Reads the app's picture folder under external storage and groups its .jpg and .mp4 files into a
 * map for the gallery screen. Files are sorted newest first and split into a today group and an
 * older group, keyed by localized labels. loadImages must run before the other methods, because
 * they work on the map it fills. The same map instance is returned every time, so views that hold
 * it see later deletions and edit-mode changes. deleteImages removes files and their entries, then
 * reports to the callback.
 */
package unnamed;

import android.os.Environment;

import cn.garretix.sightplus.domain.gallery.ImageVO;

import com.miya.app.R;
import com.calletix.weldevo.commonframe.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class GalleryLoader extends BasePresenter {
    /**
     * Always the same instance. loadImages clears and refills it, and callers keep the reference.
     */
    private LinkedHashMap<String, ArrayList<ImageVO>> imagesByDate = new LinkedHashMap<>();
    private ArrayList<ImageVO> todayImages   = new ArrayList<>();
    private ArrayList<ImageVO> olderImages = new ArrayList<>();
    private GalleryCallbacks.Listener callback;

    /**
     * The callback must also be a BaseActivity, because loadImages casts it to read string
     * resources.
     */
    public GalleryLoader(GalleryCallbacks.Listener callback) {
        this.callback = callback;
    }

    public LinkedHashMap<String, ArrayList<ImageVO>> loadImages() {
        imagesByDate.clear();
        todayImages.clear();
        olderImages.clear();

        ImageVO image;

        File parentDir = Environment.getExternalStorageDirectory();

        // Resolves to <external storage>/Pictures/ followed by the app folder. mkdir below needs
        // Pictures to exist.
        String path = parentDir.getPath() + "/"
                + Environment.DIRECTORY_PICTURES + "/"
                + "SightPlus/";//直接到某个目录下读取

        File dir4 = new File(path);
        if (!dir4.exists()) {
            dir4.mkdir();
        }

        if (dir4 != null) {//获取目录下的所有文件
            File[] files = dir4.listFiles();
            // listFiles gives null on an I/O error. The map then stays empty after the clears
            // above.
            if (files == null) return imagesByDate;
            // Newest first. Files with equal modification times keep no guaranteed relative order.
            Arrays.sort(files, new Comparator<File>() {//根据时间排序
                public int compare(final File object1, final File object2) {
                    return object1.lastModified() > object2.lastModified() ? -1
                            : object1.lastModified() < object2.lastModified() ? 1 : 0;
                }
            });

            for (File file : files) {//变量这个目录中的所有文件

                String absolutePath = file.getAbsolutePath();//提取文件的绝对路径

                // Whole-path regex match, case-sensitive, so for example a file ending in .JPG is
                // skipped.
                if (!absolutePath.matches(".+\\.jpg") && !absolutePath.matches(".+\\.mp4")) {//只取jpg和mp4格式的
                    continue;
                } else {
                    File file1 = new File(absolutePath);
                    //存入的是vo对象
                    image = new ImageVO();
                    image.mediaPath = absolutePath;
                    // Both paths point at the media file itself. For videos, the page fragment
                    // builds a separate thumbnail.
                    image.thumbPath = absolutePath;
                    if (isToday(file1.lastModified())) {//判断是不是在今天的图片
                        todayImages.add(image);//根据标签存入相应的图片
                    } else {
                        olderImages.add(image);
                    }
                }
            }

            BaseActivity activity = (BaseActivity) callback;

            // Empty groups are never added. Today is inserted first, so it heads the LinkedHashMap
            // when present.
            if (todayImages.size() > 0) {

                imagesByDate.put(activity.getString(R.string.today), todayImages);


            }
            if (olderImages.size() > 0) {

                imagesByDate.put(activity.getString(R.string.before), olderImages);


            }


            //创建一个用来存图标的文件夹

            String iconPath = Environment.getExternalStorageDirectory().getPath() + "/"
                    + Environment.DIRECTORY_PICTURES + "/"
                    + "SightPlus/" + "icon/";//直接到某个目录下读取
            // Pre-creates the icon subfolder where GalleryPageFragment stores generated video
            // thumbnails.
            File dir5 = new File(iconPath);
            if (!dir5.exists()) {
                dir5.mkdir();
            }

        }

        return imagesByDate;
    }


    /**
     * Entries whose file no longer exists are left in the groups. Empty groups are pruned once
     * after the loop, then the callback runs.
     */
    public void deleteImages(ArrayList<ImageVO> list) {
        for (ImageVO image : list) {
            File file = new File(image.mediaPath);
            if (file.exists()) {
                file.delete();
                removeFromGroups(image);
            }
        }
        removeEmptyGroups();
        callback.onFinished();
    }

    private void removeEmptyGroups() {
        Iterator<Map.Entry<String, ArrayList<ImageVO>>> iterator = imagesByDate.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ImageVO>> entry = iterator.next();
            // Uses the iterator's remove, because removing through the map while iterating it
            // would throw ConcurrentModificationException.
            if (entry.getValue().size() <= 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes every element equal to image from every group. It relies on ImageVO's equals.
     */
    private void removeFromGroups(ImageVO image) {
        //遍历key
        for (Map.Entry<String,ArrayList<ImageVO>> entry : imagesByDate.entrySet()){
            //遍历key里面存储的图片
            Iterator<ImageVO> arIterator = entry.getValue().iterator();
            while (arIterator.hasNext()){
                if (arIterator.next().equals(image)){
                    arIterator.remove();
                }
            }
        }
    }

    /**
     * Compares year and day-of-year in the default time zone and locale, so a file from 23:59
     * yesterday counts as older.
     */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis * 1l);
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }


    public void setEditMode(boolean editMode) {
        Iterator<Map.Entry<String, ArrayList<ImageVO>>> iterator = imagesByDate.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ImageVO>> entry = iterator.next();
            for (ImageVO entry1 : entry.getValue()) {
                entry1.editMode = editMode;
                // Leaving edit mode also clears every selection, so a later getSelectedImages
                // returns an empty list.
                if (!editMode) {
                    entry1.selected = false;
                }
            }
        }
    }

    /**
     * Collects selected images in group order, then in the order within each group.
     */
    public ArrayList<ImageVO> getSelectedImages() {
        LinkedHashMap<String, ArrayList<ImageVO>> map = imagesByDate;
        ArrayList<ImageVO> list = new ArrayList<>();

        Iterator<Map.Entry<String, ArrayList<ImageVO>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<ImageVO>> entry = iterator.next();
            for (ImageVO image : entry.getValue()) {
                if (image.selected) {
                    list.add(image);
                }
            }
        }
        return list;
    }
}
