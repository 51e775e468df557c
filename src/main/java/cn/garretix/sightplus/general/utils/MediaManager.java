/*
 * Copies an image file into the public Pictures directory under a timestamped name, then asks the
 * media scanner to index it so it appears in the gallery. The public entry point only wraps the
 * path in an AsyncTask, so the copy runs off the main thread. The outcome comes back on the main
 * thread as an event on the main bus: an ImageSavedEvent on success, or an ErrorHolder carrying
 * the IOException.
 */
package cn.garretix.sightplus.general.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.EventBusHolder;
import unnamed.ErrorHolder;
import unnamed.ImageSavedEvent;

public class MediaManager {

    public static void saveImageToGallery(Context context, String path) {
        File f = new File(path);
        SaveImageToGalleryTask task = new SaveImageToGalleryTask(context, f);
        task.execute();
    }

    /**
     * Runs on the task's background thread, and any IOException from creating or copying the file
     * passes up to the task.
     */
    private static void saveImageToGallery(Context context, File file) throws IOException {
        File out = createImageFile();
        copyFile(file, out);
        addToGallery(context, out);
    }

    private static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a generated unique part between the prefix and the .jpg suffix, so
        // saves within the same second do not collide.
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);
        return image;
    }

    private static void copyFile(File src, File dest) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dest);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        inChannel.close();
        outStream.close();
        outChannel.close();
    }

    private static void addToGallery(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        intent.setData(contentUri);
        context.sendBroadcast(intent);
    }


    static class SaveImageToGalleryTask extends AsyncTask<Void, Void, Exception> {
        private Context mContext;
        private File mSrc;

        public SaveImageToGalleryTask(Context context, File src) {
            // Keeps the application context rather than the caller's context, so the running task
            // does not hold on to an Activity.
            mContext = context.getApplicationContext();
            mSrc = src;
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                saveImageToGallery(mContext, mSrc);
            } catch (IOException e) {
                return e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Exception e) {
            // A null result from doInBackground means the whole save succeeded.
            if (e == null) {
                EventBusHolder.mainBus.post(new ImageSavedEvent());
            } else {
                EventBusHolder.mainBus.post(new ErrorHolder(e));
            }
        }
    }

}
