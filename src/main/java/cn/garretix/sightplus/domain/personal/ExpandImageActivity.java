/*
 * Shows one image full screen in a zoomable PhotoView and lets the user save it. initView reads
 * the "url" extra and loads it with Glide; a single tap closes the screen. A long press checks
 * write permission and opens a save/cancel sheet. Save takes the view's drawing cache and hands
 * the bitmap to SaveImageTask, which writes a JPEG off the main thread and reports the result in a
 * toast. onDestroy cancels a running task.
 */
package cn.garretix.sightplus.domain.personal;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.general.utils.PermissionActivity;
import cn.garretix.sightplus.general.utils.Toaster;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calletix.weldevo.commonframe.base.BaseActivity;
import com.calletix.weldevo.commonframe.general.widget.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import unnamed.ActionSheetDialog;
import com.bumptech.glide.Glide;
import unnamed.PhotoViewHelper;

public class ExpandImageActivity extends BaseActivity {
    private PhotoView photoView;
    private String imageUrl;
    private SaveImageTask saveTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expand_image);


    }

    @Override
    protected void initView() {
        super.initView();
        imageUrl = getIntent().getStringExtra("url");
        photoView = (PhotoView) findViewById(R.id.photoView);
        photoView.setOnViewTapListener(new PhotoViewHelper.OnTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                ExpandImageActivity.this.finish();
            }
        });
        // DiskCacheStrategy.SOURCE keeps the downloaded source image in Glide's disk cache. The
        // placeholder drawable shows until loading finishes.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.me_tx_man).into(photoView);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PermissionActivity permissionActivity = new PermissionActivity(ExpandImageActivity.this);
                permissionActivity.checkWritePermission();
                showSaveDialog();
                // Returning true consumes the long press, so it is not also handled as a click.
                return true;
            }
        });
    }

    private void showSaveDialog() {
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                .setContentViewId(R.layout.save_headimage_bg)
                .setWidthRatio(0.9f)
                .createAndShow();
        actionSheetDialog.setClickListener(R.id.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache must be enabled before getDrawingCache is called. It stays enabled
                // until showSaveResult turns it off.
                photoView.setDrawingCacheEnabled(true);
                Bitmap bitmap = photoView.getDrawingCache();
                if (bitmap != null) {
                    // A new task is created for each save because an AsyncTask runs only once.
                    // saveTask keeps the latest one so that onDestroy can cancel it.
                    saveTask = new SaveImageTask();
                    saveTask.execute(bitmap);
                }
                actionSheetDialog.dismiss();
            }
        });
        actionSheetDialog.setClickListener(R.id.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetDialog.dismiss();
            }
        });
    }

    class SaveImageTask extends AsyncTask<Bitmap,Void,String> {
        @Override
        protected String doInBackground(Bitmap... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(String s) {
            showSaveResult(s);
        }

        /**
         * Returns the text to show: result starts as save_failed and becomes has_save only after
         * the file is written and closed, so any exception before then leaves the failure text.
         * Files go to a fixed folder under external storage, created if missing. Each file is
         * named "center_bg" plus the current time in milliseconds plus ".jpg", so consecutive
         * saves get distinct names unless two land in the same millisecond. JPEG quality 100 is
         * the highest setting.
         */
        protected String saveImage(Bitmap... bitmap) {
            String result = null;
            try {
                result = getResources().getString(R.string.save_failed);
                String bitName = Environment.getExternalStorageDirectory().toString();
                File file1 = new File(bitName + "/Pictures/SightPlus/avatar");
                if (!file1.exists()) {
                    file1.mkdirs();
                }
                File file = new File(file1.getAbsolutePath(), "center_bg"  + new Date().getTime() + ".jpg");
                FileOutputStream out = new FileOutputStream(file);
                bitmap[0].compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                result = getResources().getString(R.string.has_save);
                // Asks the media scanner to index the new file; the MIME types and callback are
                // both passed as null.
                MediaScannerConnection.scanFile(ExpandImageActivity.this, new String[]{file.toString()}, null, null);
            } catch (Exception e) {
                e.printStackTrace();
                Toaster.showCustomToast(getApplicationContext(), getResources().getString(R.string.save_failed));
            }
            return result;
        }

        /**
         * Runs on the main thread through onPostExecute. Turning the drawing cache off here pairs
         * with enabling it in the save click.
         */
        protected void showSaveResult(String s) {
            super.onPostExecute(s);
            Toaster.showCustomToast(getApplicationContext(),s);
            photoView.setDrawingCacheEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with true may interrupt a running write. A cancelled AsyncTask skips
        // onPostExecute, so no result toast appears.
        if(saveTask!=null&&!saveTask.isCancelled()) {
            saveTask.cancel(true);
            saveTask =null;
        }
    }
}
