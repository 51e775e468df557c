/*
 * Static file helpers for the video and gallery code. One writes a bitmap as a JPEG and returns
 * its path, one deletes a file or a whole directory tree, and one picks and creates a working
 * directory for edited video frames.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2 {
    /**
     * A null bitmap returns an empty string and writes nothing. Otherwise the absolute path of the
     * target file is returned even if writing failed with an IOException, because the exception is
     * only printed.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String filename) {
        if (bitmap == null) {
            return "";
        } else {
            File galleryPath = new File(dir);
            // mkdir creates only this final directory, so the parent of dir must already exist.
            if (!galleryPath.exists()) {
                galleryPath.mkdir();
            }

            File file = new File(galleryPath, filename);

            try {
                FileOutputStream stream = new FileOutputStream(file);
                // JPEG at quality 80, whatever the file name's extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return file.getAbsolutePath();
        }
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete does not remove a
     * directory that still has entries.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] files = fileOrDirectory.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory, so the
            // recursion is skipped in that case.
            if (files != null && files.length > 0) {
                for (File tmpFile : files) {
                    deleteRecursive(tmpFile);
                }
            }
        }

        fileOrDirectory.delete();
    }

    public static String getEditVideoDir(Context context) {
        // The literal "mounted" is the value of Environment.MEDIA_MOUNTED. Without mounted
        // external storage, the app's private cache directory is used instead.
        boolean sdcardExsit = Environment.getExternalStorageState().equals("mounted");
        File MethodFile=null;
        if (sdcardExsit) {
              MethodFile=Environment.getExternalStorageDirectory();
        }else {
            MethodFile = context.getCacheDir();
        }
        // For example, a storage root of /storage/emulated/0 gives /storage/emulated/0/EditVideo.
        // That path is returned whether or not mkdirs succeeded.
        File PathFile = new File(MethodFile.getAbsolutePath() + "/EditVideo/");
        if (!PathFile.exists()) {
            boolean mkdirs = PathFile.mkdirs();
            if (mkdirs) {

            }
        }
        return PathFile.getAbsolutePath();
    }


}
