/*
 * Static file helpers for media. Two methods save a Bitmap as a JPEG, at quality 80 or 100.
 * Another lists a directory's files as VideoEditInfo entries. Two more build the edit-frame and
 * icon folders under external storage when it is mounted, or under the app cache directory when it
 * is not. VideoFrameExtractor saves each scaled frame through saveJpeg.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.garretix.sightplus.domain.extract.VideoEditInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MediaFileUtils {
    /**
     * Returns "" for a null bitmap. Otherwise it creates only the last directory level when
     * missing (mkdir, not mkdirs), writes the JPEG at quality 80, and returns the file's absolute
     * path.
     */
    public static String saveJpeg(Bitmap bmp, String path, String fileName) {
        String savePath = "";
        if(bmp == null) {
            return "";
        }

        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(dir, fileName);
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        savePath = file.getAbsolutePath();
        return savePath;
    }

    /**
     * Returns null when the path does not exist or is a file, and an empty list for an empty
     * directory; each entry has only its path set, in the order listFiles gives.
     */
    public static ArrayList<VideoEditInfo> listVideoFiles(String path) {
        ArrayList<VideoEditInfo> videoList = new ArrayList<>();
        File dir = new File(path);
        if(!dir.exists() || dir.isFile()) {
            videoList = null;
        } else {
            File[]videoFiles = dir.listFiles();
            // listFiles can return null on an I/O error, in which case the list stays empty.
            for(File vf : videoFiles != null ? videoFiles : new File[0]) {
                if(vf != null) {
                    VideoEditInfo info = new VideoEditInfo();
                    info.path = vf.getAbsolutePath();
                    videoList.add(info);
                }
            }
        }
        return videoList;
    }

    /**
     * Reduces the video path to its bare name so each video gets its own folder:
     * "/sdcard/DCIM/clip.mp4" becomes "clip", giving ".../Pictures/SightPlus/edit_video//clip". A
     * path without "/" or "." is used as it is. Any exception is printed and null is returned.
     */
    public static String getVideoEditDir(Context context, String videoPath) {
        String fileDir = null;
        try{
            File dir = null;
            if(videoPath != null && videoPath.contains("/") && videoPath.contains(".")) {
                videoPath = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                videoPath = videoPath.substring(0, videoPath.lastIndexOf("."));
            }
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = Environment.getExternalStorageDirectory();
            } else {
                dir = context.getCacheDir();
            }
            // A null videoPath is concatenated as the text "null", so the folder name becomes
            // "null".
            File videoEditDir = new File(dir.getAbsolutePath() + "/Pictures/SightPlus/edit_video//" + videoPath);
            if(!videoEditDir.exists()) {
                boolean isSuccess = videoEditDir.mkdirs();
            }
            fileDir = videoEditDir.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileDir;
    }

    /**
     * Same storage choice as getVideoEditDir, with the fixed folder Pictures/SightPlus/icon; the
     * path is returned even when mkdirs returns false.
     */
    public static String getIconDir(Context context) {
        File dir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = context.getCacheDir();
        }
        File sightPlusIcon = new File(dir.getAbsolutePath() + "/Pictures/SightPlus/icon/");
        if (!sightPlusIcon.exists()) {
            boolean result = sightPlusIcon.mkdirs();
        }
        return sightPlusIcon.getAbsolutePath();
    }

    /**
     * Same steps and return values as saveJpeg, but writes at full quality 100.
     */
    public static String saveJpegFullQuality(Bitmap bmp, String path, String fileName) {
        String savePath = "";
        if(bmp == null) {
            return "";
        }

        File dir = new File(path);
        if(!dir.exists()) {
            dir.mkdir();
        }
        File file = new File(dir, fileName);
        FileOutputStream outStream;
        try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        savePath = file.getAbsolutePath();
        return savePath;
    }
}
