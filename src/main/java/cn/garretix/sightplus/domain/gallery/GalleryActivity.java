/*
 * Screen that pages through the .jpg photos and .mp4 videos kept under Pictures/SightPlus on
 * external storage, newest first, and lets the user delete or share the current item. Deleting
 * only removes the page and records its path; the files are deleted and rescanned when finish
 * runs. Sharing is a chain of callbacks. shareFile opens a progress dialog and requests a share
 * token, and onShareTokenSuccess uploads the cover image. That upload's completion either requests
 * a video token (MP4) or calls requestShareUpload, and onTokenSuccess uploads the video, whose
 * completion also ends in requestShareUpload. onShareSuccess then shows a QR code for the returned
 * URL. The fields filePath, shareType, actInfo, uploadedUrls, assetUrls and dialog carry state
 * between these steps, so a second share started before the first completes would overwrite them.
 */
package cn.garretix.sightplus.domain.gallery;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import cn.garretix.sightplus.R;
import cn.garretix.sightplus.ResponseModel.ReturnResponse;
import cn.garretix.sightplus.ResponseModel.Token;
import cn.garretix.sightplus.ResponseModel.addActivity;
import cn.garretix.sightplus.SightPlusApplication;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.QRUtils;
import cn.garretix.sightplus.general.utils.QiniuManager;
import cn.garretix.sightplus.general.utils.StatusBarUtil;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.model.MimeInfo;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.calletix.weldevo.commonframe.base.BaseModel;
import com.calletix.weldevo.commonframe.general.widget.swipebacklayout.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ActionSheetDialog;
import unnamed.AspectManager;
import unnamed.BaseFragmentPagerAdapter;
import unnamed.DbManager;
import unnamed.EventBus;
import unnamed.GalleryActivityTask;
import unnamed.GalleryPageFragment;
import org.aspectj.lang.JoinPoint;
import unnamed.JoinPointFactory;
import org.aspectj.lang.ProceedingJoinPoint;
import unnamed.RequestCallback;
import unnamed.RequestCallbackFactory;
import unnamed.SafeAspectBinding;
import unnamed.SceneRecordFragment;
import unnamed.SharePresenter;
import unnamed.ShareContract;
import unnamed.StatisticsApi;
import unnamed.TrackerBuilder;

public class GalleryActivity extends SwipeBackActivity implements ShareContract.ShareView{

    /**
     * Kind of file being shared. shareFile sets only MP4 or JPG, and both the upload key's
     * extension and the video branch of the completion handler depend on it.
     */
    enum ShareType {
        PNG,
        MP4,
        JPG,
        Unknown
    }

    /**
     * Static join point descriptions for trackShareButtonClick and onLeftNaviBtnClick, filled once
     * by the static initializer.
     */
    private static JoinPoint.StaticPart trackShareStaticPart = null;
    private static JoinPoint.StaticPart leftNaviStaticPart = null;
    static String TAG = GalleryActivity.class.getSimpleName();
    ViewPager pager;
    private RelativeLayout emptyLayout;
    private ImageButton backButton;
    private ImageButton deleteButton;
    TextView countText;
    ImageButton qrCodeButton;
    String shareUrl;
    private TextView shareBar;
    private TextView goButton;
    private VideoView videoView;
    private String filePath;
    private RelativeLayout viewPagerLayout;
    /**
     * Adapter over filePaths, also read by GalleryActivity$1 and GalleryActivity$7.
     */
    PhotoPagerAdapter pagerAdapter;
    private SharedPreferences prefs;
    private SharePresenter presenter = new SharePresenter(this);

    /**
     * Set by shareFile only after the progress dialog is created; the upload progress and
     * completion callbacks read it.
     */
    ShareType shareType;
    private ActInfo actInfo;

    ActionSheetDialog dialog;
    /**
     * One-slot arrays created fresh for each share. uploadedUrls[0] receives the video URL in
     * onTokenSuccess, assetUrls[0] receives the image URL in onShareTokenSuccess, and
     * requestShareUpload sends both.
     */
    private String[] uploadedUrls;
    private String[] assetUrls;
    private String arName;
    /**
     * filePaths is the list shown by the pager. photoPaths is a copy in the same order, and
     * removeItem drops the same index from it so it can record which path was removed.
     * deletedFiles collects the paths that finish deletes.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> deletedFiles = new ArrayList<>();
    boolean qrShowing = false;//true means showing qr code now
    /**
     * A single listener instance serves all buttons; the clicked view's id selects the action.
     */
    private View.OnClickListener clickListener = new GalleryActivity$1(this);

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        JoinPointFactory factory = new JoinPointFactory("GalleryActivity.java", GalleryActivity.class);
        trackShareStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("2", "trackShareButtonClick", "cn.garretix.sightplus.domain.gallery.GalleryActivity", "", "", "",
                "void"), 160);
        leftNaviStaticPart = factory.makeStaticPart("method-execution",
                factory.makeMethodSig("4", "onLeftNaviBtnClick", "cn.garretix.sightplus.domain.gallery.GalleryActivity",
                "android.view.View", "v", "", "void"), 170);
    }

    /**
     * Static entry that lets GalleryActivity$1 reach the private shareFile.
     */
    static void shareFileFromPager(GalleryActivity activity, String fullname) {
        activity.shareFile(fullname);
    }

    @Override
    protected void onLeftNaviBtnClick(View v) {
        // The navigation click is wrapped in a join point and dispatched through AspectManager;
        // any throwable is passed on unchanged by rethrow.
        try {
            JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(leftNaviStaticPart, this, this, v);
            AspectManager aspectManager = AspectManager.getInstance();
            Object[] args = {this, v, joinPoint};
            aspectManager.dispatch(new GalleryActivityTask(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Runs the base class handling first and then onBackPressed, so this button follows the same
     * full-screen and finish rules as the back key.
     */
    public static final void onLeftNaviBtnClick_aroundBody2(GalleryActivity activity, View v, JoinPoint joinPoint) {
        activity.superOnLeftNaviBtnClick(v);
        activity.onBackPressed();
    }

    /**
     * Exposes the superclass implementation to the static body above, which cannot call super
     * itself.
     */
    private void superOnLeftNaviBtnClick(View v) {
        super.onLeftNaviBtnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        StatusBarUtil.setStatusBarColor(this, R.color.half_trans);
        StatusBarUtil.StatusBarLightMode(this);
        // An extra "finish" equal to "true" closes the screen at once. The method does not return
        // here, so the views are still set up. The overridden finish runs while deletedFiles is
        // empty, so no files are removed.
        String finish = getIntent().getStringExtra("finish");
        if (finish != null && finish.equals("true")) {
            finish();
        }
        pager = (ViewPager) findViewById(R.id.pager);
        shareBar = (TextView) findViewById(R.id.gallery_share_bar);
        viewPagerLayout = (RelativeLayout) findViewById(R.id.gallery_viewpager);
        qrCodeButton = (ImageButton) findViewById(R.id.ib_qr_code);
        emptyLayout = (RelativeLayout) findViewById(R.id.gallery_no);
        goButton = (TextView) findViewById(R.id.gallery_go);
        backButton = (ImageButton) findViewById(R.id.backBtn);
        countText = (TextView) findViewById(R.id.countText);
        deleteButton= (ImageButton)findViewById(R.id.deleteBtn);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The QR button is shown only when the stored preference "qrcode" equals "open"; a missing
        // value or any other value hides it.
        String shareFlag = prefs.getString("qrcode", null);
        if (shareFlag != null && shareFlag.equals("open")) {
            qrCodeButton.setVisibility(View.VISIBLE);
        } else {
            qrCodeButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        shareBar.setOnClickListener(clickListener);
        qrCodeButton.setOnClickListener(clickListener);
        goButton.setOnClickListener(clickListener);
        videoView = (VideoView) findViewById(R.id.gallery_video_surface);
        // Touching the video goes back from full-screen video to the pager, and returning true
        // consumes the touch.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                exitFullscreen();
                return true;
            }
        });
        // Rules that stretch the video view to all four edges of its parent.
        RelativeLayout.LayoutParams larams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        larams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        larams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        larams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        larams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (videoView != null) {
            videoView.setLayoutParams(larams);
        }

        // The files must be loaded before the adapter is built, because the adapter receives this
        // same filePaths list.
        loadPhotoFiles2();
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), filePaths);
        int size = filePaths.size();
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pager positions start at zero, so position 0 of 5 shows "1/5". The QR icon is
                // reset to its default image on every page change.
                countText.setText(position + 1 + "/" + pagerAdapter.getCount());
                qrCodeButton.setImageResource(R.drawable.qr_code);
            }
        });
        countText.setText("1/" + size);
        // With no files, the counter's "1/0" is replaced by the gallery title, and the sharing
        // controls are hidden. A visible empty layout also makes onBackPressed finish directly.
        if (size < 1) {
            emptyLayout.setVisibility(View.VISIBLE);
            countText.setText(getString(R.string.my_gallery));

            shareBar.setVisibility(View.GONE);
            qrCodeButton.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }

        // The optional "current_index" extra picks the starting page and defaults to 0.
        if(getIntent().hasExtra("current_index")) {
            int pos = getIntent().getIntExtra("current_index", 0);
            pager.setCurrentItem(pos);
        }
    }

    /**
     * Rebuilds filePaths from the SightPlus pictures folder and copies it into photoPaths.
     * String.matches must match the whole path and is case-sensitive, so "a.JPG" and the
     * extension-less icon folder are skipped. The method returns the same filePaths instance, so
     * an adapter holding it sees the new contents.
     */
    public ArrayList<String> loadPhotoFiles2() {
        filePaths.clear();
        photoPaths.clear();
        File photoExternalPath = Environment.getExternalStorageDirectory();
        File photoPath = new File(photoExternalPath.getPath() + "/Pictures/SightPlus/");
        // mkdir creates only the last folder. If the parent is missing it fails, and listFiles
        // then returns null.
        if (!photoPath.exists()) {
            photoPath.mkdir();
        }
        if (photoPath != null) {
            File[] photoFiles = photoPath.listFiles();
            // listFiles gives null when the folder cannot be listed. The early return skips the
            // copy, leaving both lists empty after the clears above.
            if (photoFiles == null) {
                return this.filePaths;
            }
            // newest files first
            Arrays.sort(photoFiles, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    // A later lastModified sorts first: times 200 and 100 put the 200 file ahead,
                    // and equal times give 0.
                    return ((File) o1).lastModified() > ((File) o2).lastModified() ?
                            -1: ((File) o1).lastModified() < ((File) o2).lastModified() ?
                            1: 0;
                }
            });

            for (File file : photoFiles) {
                String fullName = file.getAbsolutePath();
                if (fullName.matches(".+\\.jpg") || fullName.matches(".+\\.mp4"))
                    filePaths.add(fullName);
            }
        }
        photoPaths.addAll(filePaths);
        return this.filePaths;
    }




    @Override
    public void onBackPressed() {
        // A visible share bar marks normal view, so back from normal view or from an empty gallery
        // finishes the screen. In full-screen, back instead closes the video or turns full-screen
        // off.
        if (shareBar.getVisibility() == View.VISIBLE || emptyLayout.getVisibility() == View.VISIBLE) {//only from nonFullscreen and gallery not null
            String gal = getIntent().getStringExtra("gallery");
            if (gal != null && gal.equals("me")) {

            }
            finish();
            return;
        }
        // In full-screen photo view, toggleFullscreen clears the flag and shows the share bar
        // again.
        if (videoView.getVisibility() == View.VISIBLE) {
            exitFullscreen();
        } else
            toggleFullscreen();
        ArLog.d(TAG, "GalleryActivity is Fullscreen, back to nonFullscreen");
    }
    @Override
    protected void onPause() {
        super.onPause();
        ((SightPlusApplication) getApplication()).setCurrent(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((SightPlusApplication) getApplication()).setCurrent(this);
    }


    /**
     * Flips FLAG_FULLSCREEN and shows the share bar only when leaving full-screen. The share bar's
     * visibility therefore doubles as the full-screen marker that onBackPressed reads.
     */
    public void toggleFullscreen() {

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            shareBar.setVisibility(View.VISIBLE);
        } else {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            shareBar.setVisibility(View.GONE);
        }
        // Changes to the attributes take effect only once they are set back on the window.
        getWindow().setAttributes(attrs);
    }

    /**
     * Unlike toggleFullscreen, this clears the flag unconditionally and swaps the video view back
     * to the pager.
     */
    private void exitFullscreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        shareBar.setVisibility(View.VISIBLE);
        viewPagerLayout.setVisibility(View.VISIBLE);
        getWindow().setAttributes(attrs);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        // Each recorded path whose file still exists is deleted. The media scanner is then told
        // about the path, and SceneRecordFragment.reloadGallery is set.
        for (String path : deletedFiles) {
            File outputFile = new File(path);
            if (outputFile.exists()) {
                outputFile.delete();
                MediaScannerConnection.scanFile(
                        this.getApplicationContext(),
                        new String[] { outputFile.getPath() },
                        null,
                        null);
                SceneRecordFragment.reloadGallery = true;
            }
        }
        // The event is posted whenever any path was recorded, even if every file was already gone.
        if (deletedFiles.size() > 0) {
            EventBus.getInstance().post("UPDATE_LOCAL_GALLERY", "");
        }
    }

    final void showDeleteDialog() {
        // The dialog appears only while at least one file is listed. Both handlers receive the
        // dialog so they can dismiss it.
        if (filePaths.size() >= 1) {
            final ActionSheetDialog dialog = new ActionSheetDialog.ActionSheetDialogBuilder(this)
                    .setContentViewId(R.layout.dialog_common)
                    .setText(R.id.dialog_des, getString(R.string.sure_delete))
                    .setText(R.id.cancell, getString(R.string.cancel))
                    .setText(R.id.confirm, getString(R.string.delete))
                    .setCancelable(true)
                    .createAndShow();

            dialog.setClickListener(R.id.confirm, new GalleryActivity$7(this, dialog));

            dialog.setClickListener(R.id.cancell, new GalleryActivity$8(this, dialog));
        }
    }

    /**
     * Completion handler shared by both uploads. On success for MP4, finishing the image (a key
     * not ending in .mp4) requests the video token, and finishing the video goes on to
     * requestShareUpload. For JPG, the single image upload leads straight to requestShareUpload.
     * Any failed upload closes the progress dialog.
     */
    UpCompletionHandler uploadCompletionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                if (shareType == ShareType.MP4) {
                    if (key.endsWith(".mp4")) {
                        requestShareUpload();
                    } else {
                        presenter.requestVideoToken();
                    }
                } else {
                    requestShareUpload();
                }
            } else {
                dialog.dismiss();
            }
        }
    };

    /**
     * GalleryActivity$2 is the progress handler for every upload, though it reports only the .mp4
     * part of an MP4 share.
     */
    UploadOptions uploadOptions = new UploadOptions(null, null, false, new GalleryActivity$2(this), null);

    /**
     * Picks the type from the extension, finds the matching cover image, fills an ActInfo, opens a
     * progress dialog and requests a share token. An unknown extension, a missing cover or an
     * unloaded database stops the method before any dialog or request.
     */
    private void shareFile(String fullname) {
        filePath = fullname;
        ShareType type = ShareType.Unknown;
        if (fullname.matches(".+\\.mp4")) {
            type = ShareType.MP4;
        } else if (fullname.matches(".+\\.jpg")) {
            type = ShareType.JPG;
        } else {
            ArLog.e(TAG, "want share unknown file, url: " + fullname);
            return;
        }

        ActInfo act = new ActInfo();
        if (type == ShareType.MP4) {
            // The cover path is built from the video name: ".../SightPlus/abc.mp4" gives "abc",
            // then "<external>/Pictures/SightPlus/icon/abc.jpg".
            int begin = fullname.lastIndexOf("/");
            String photoFileName = fullname.substring(begin + 1);
            photoFileName = photoFileName.substring(0, photoFileName.lastIndexOf("."));
            ArLog.d(TAG, "photo Name : " + photoFileName);
            File photoExternalPath = Environment.getExternalStorageDirectory();
            String iconFileName = photoExternalPath.getPath() + "/Pictures/SightPlus/icon/" + photoFileName;
            String fullName = iconFileName + ".jpg";
            ArLog.d(TAG, "full Name : " + fullName);
            File file = new File(fullName);
            if (!file.exists()) {
                ArLog.e(TAG, "photo file for video not exist");
                return;
            }

            act.setVideo(fullname);
            act.setPhoto(fullName);
        } else {
            act.setPhoto(fullname);
        }

        DbManager db = DbManager.getInstance(getApplicationContext());
        if (!db.isLoaded()) {
            ArLog.d(TAG, "DBManager inited failed...");
        } else {
            // The database record for the path supplies the display name. When the record or its
            // name is missing, a fixed fallback name is used instead.
            MimeInfo mime = DbManager.getInstance(getApplicationContext()).getMimeInfo(fullname);
            if (mime != null && mime.getName() != null) {
                act.setArName(mime.getDesc());
            } else {
                ArLog.e(TAG, " no related ar info for : " + fullname);
                act.setArName("视+");
            }

            // Only the back key closes this dialog. Dismissing it clears qrShowing and restores
            // the icon, so the next QR tap starts a new share.
            dialog = new ActionSheetDialog.ActionSheetDialogBuilder(GalleryActivity.this)
                .setContentViewId(R.layout.dialog_generate_qrcode)
                .setCancelable(false)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
                            dialog.dismiss();
                            return true;
                        }

                        return false;
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {

                        if (qrShowing) {
                            qrShowing = false;
                            qrCodeButton.setImageResource(R.drawable.qr_code);
                        }


                    }
                })
                .createAndShow();
            // These fields are written before the token request so that the later callbacks find
            // them set.
            actInfo = act;
            shareType = type;
            // Fresh arrays for each share keep URLs from an earlier share from carrying over.
            uploadedUrls = new String[1];
            assetUrls = new String[1];

            presenter.requestShareToken();
        }
    }

    /**
     * Builds the share request from the database record for filePath, with fixed defaults when
     * there is none, and sends it as an anonymous or a user request depending on the token.
     */
    private void requestShareUpload() {
        MimeInfo mime = DbManager.getInstance(getApplicationContext()).getMimeInfo(filePath);
        String desc;
        String ieId;
        String packageName;
        if (mime == null) {
            desc = "视+新视界";
            ieId = "";
            packageName = "";
        } else {
            desc = mime.getDesc();
            ieId = mime.getIeId();
            packageName = mime.getMeta() != null? mime.getMeta(): "";
        }

        SightPlusApplication app = (SightPlusApplication) getApplication();
        String user = app.user().getToken();

        // A token of at most one character counts as no login. Both requests fill the same
        // argument slots, including the device model and OS release.
        if (user.length() <= 1) {//anonymous
            presenter.requestShareAnonymous("",
                    assetUrls[0],
                    uploadedUrls[0],
                    desc,
                    ieId,
                    packageName,
                    "",
                    "0",
                    Build.MODEL,
                    Build.VERSION.RELEASE
            );
        } else {
            presenter.requestShare(user,
                    assetUrls[0],
                    uploadedUrls[0],
                    desc,
                    ieId,
                    packageName,
                    "",
                    "0",
                    Build.MODEL,
                    Build.VERSION.RELEASE
            );

        }
    }

    /**
     * Called from the share bar click. It builds a join point without arguments and runs the
     * tracking body through the advice below.
     */
    final void trackShareButtonClick() {
        JoinPoint joinPoint = JoinPointFactory.makeJoinPoint(trackShareStaticPart, this, this);
        trackShareButtonClick_aroundBody1$advice(this, joinPoint, SafeAspectBinding.getInstance(), (ProceedingJoinPoint) joinPoint);
    }

    // runs the tracking and only logs whatever it throws
    private static final Object trackShareButtonClick_aroundBody1$advice(GalleryActivity activity, JoinPoint joinPoint,
            SafeAspectBinding aspect, ProceedingJoinPoint proceedingJoinPoint) {
        try {
            proceedingJoinPoint.getSignature();
            trackShareButtonClick_aroundBody0(activity, proceedingJoinPoint);
        } catch (Throwable e) {
            ArLog.w(SafeAspectBinding.TAG, SafeAspectBinding.getStackTrace(e));
        }
        return null;
    }

    /**
     * Sends the same event name to three trackers: StatisticsApi, MobclickAgent, and
     * TrackerBuilder with no extra attributes.
     */
    private static final void trackShareButtonClick_aroundBody0(GalleryActivity activity, JoinPoint joinPoint) {
        StatisticsApi.logEvent(activity.getApplicationContext(), "AlbumShareButton", "click");
        MobclickAgent.onEvent(activity.getApplicationContext(), "AlbumShareButton");
        RequestCallback appCallback = RequestCallbackFactory.create();
        TrackerBuilder.create().eventTracker().track("AlbumShareButton", (Map) null).send(appCallback);
    }

    /**
     * Appends the extension for the type to an upload key, so "k1" with MP4 becomes "k1.mp4".
     * Unknown only logs and returns the key unchanged.
     */
    private String appendFileExtension(String fullName, ShareType type) {
        switch (type) {
            case PNG:
                fullName += ".png";
                break;
            case MP4:
                fullName += ".mp4";
                break;
            case JPG:
                fullName += ".jpg";
                break;
            case Unknown:
                ArLog.e(TAG, " shared file unknown");
                break;
        }

        return fullName;
    }

    @Override
    public void onTokenSuccess(BaseModel model) {
        if (model != null) {
            ReturnResponse response = (ReturnResponse) model;
            int index = 0;
            String key = ((Token) response.getM()).getKey();
            key = appendFileExtension(key, shareType);
            uploadedUrls[index] = ((Token) response.getM()).getAssetUrl() + key;
            QiniuManager manager = QiniuManager.getInstance();
            UploadManager uploadManager = manager.getUploadManager();
            uploadManager.put(filePath, key, ((Token) response.getM()).getToken(), uploadCompletionHandler, uploadOptions);
        }
    }

    @Override
    public void onTokenFailure(BaseModel model) {
        // The null check covers calls made before any share dialog was created.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onShareTokenSuccess(BaseModel model) {
        if (model != null) {
            ReturnResponse response = (ReturnResponse) model;
            int index = 0;
            String key = ((Token) response.getM()).getKey();
            key = appendFileExtension(key, ShareType.JPG);

            assetUrls[index] = ((Token) response.getM()).getAssetUrl() + key;
            File file = new File(key);
            if(!file.exists()) {
                ArLog.d("Image", "not exist file :" + key);
            }
            QiniuManager manager = QiniuManager.getInstance();
            UploadManager uploadManager = manager.getUploadManager();
            uploadManager.put(actInfo.getPhoto(), key, ((Token) response.getM()).getToken(), uploadCompletionHandler, uploadOptions);
        }
    }

    @Override
    public void onShareTokenFailure(BaseModel model) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onShareSuccess(BaseModel model) {
        try {
            if (model != null) {
                ReturnResponse response = (ReturnResponse) model;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
                String strDate = sdf.format(new Date());
                ActInfo act = actInfo;
                if (act != null) {
                    ArLog.d(TAG, "time : " + strDate);
                    act.setTime(strDate);
                    addActivity add = (addActivity) response.getM();
                    if (add != null) {
                        act.setId(add.getId());
                        String url = add.getShareUrl();
                        act.setLink(url);
                        act.setShare(add.getShare());
                        ArLog.d(TAG, " arinfo: " + act.toString());
                        SightPlusApplication app = (SightPlusApplication) getApplication();
                        if (app.user().getUserId().length() == 0) {
                            DbManager.getInstance(getApplicationContext()).addActInfo(act);
                        }

                        if (!TextUtils.isEmpty(url)) {
                            // The "{lang}" placeholder is replaced with the app language before
                            // the URL is kept for the dialog's button.
                            shareUrl = url.replace("{lang}", SightPlusApplication.getApplication().getLanguage());

                            dialog.setIntValue(R.id.qr_code_generated, View.VISIBLE);
                            dialog.setIntValue(R.id.qr_code_generating, View.GONE);
                            DisplayMetrics dm = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(dm);
                            // The QR code is a square at 8/13 of the screen width; at 1080 px that
                            // is 8640 / 13 = 664 after integer division.
                            final int qrcodeWidth = dm.widthPixels * 8 / 13;
                            ImageView ivQRCode = (ImageView) dialog.findView(R.id.iv_qr_code);
                            TextView qrTip = (TextView)dialog.findView(R.id.scan_show);
                            Button btnToQRCode=(Button)dialog.findView(R.id.btn_qr_code);
                            // The dialog button reuses the gallery click listener, whose
                            // btn_qr_code case opens shareUrl.
                            btnToQRCode.setOnClickListener(clickListener);
                            ViewGroup.LayoutParams params = ivQRCode.getLayoutParams();
                            params.width = qrcodeWidth;
                            params.height = qrcodeWidth;
                            ivQRCode.setLayoutParams(params);
                            try {
                                ivQRCode.setImageBitmap(QRUtils.encodeToQR(shareUrl, qrcodeWidth));
                                qrTip.setText(getString(R.string.scan_show));
                            } catch (Exception e) {
                                e.printStackTrace();
                                ivQRCode.setVisibility(View.VISIBLE);
                            }
                        }
                        if (!TextUtils.isEmpty(act.getArName())) {
                            arName = act.getArName();
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareFailure(BaseModel model) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Creates one GalleryPageFragment per path. Removing an item records photoPaths' entry at that
     * index for deletion at finish, so photoPaths must stay index-aligned with the adapter's list.
     */
    class PhotoPagerAdapter extends BaseFragmentPagerAdapter<String> {
        private FragmentManager fragmentManager;
        List<String> filePaths;
        private long lastPosition = 0;

        public PhotoPagerAdapter(FragmentManager fragmentManager, List<String> filePaths) {
            super(fragmentManager, filePaths);
            this.filePaths = filePaths;
            this.fragmentManager = fragmentManager;
        }

        /**
         * Returns the path at a pager position; callers pass pager.getCurrentItem().
         */
        public String getFilePath(int position) {
            if (position > filePaths.size()) {
                ArLog.e(TAG, "shared button with positon " + position);
            }

            return filePaths.get(position);
        }

        @Override
        public Fragment createFragment(String data, int position) {
            return GalleryPageFragment.newInstance(position, data);
        }

        @Override
        public void removeItem(int position) {
            ArLog.d(TAG, "file delete: " + filePaths.get(position));
            // photoPaths is trimmed at the same index before the base removal, so later removals
            // still point at the right file.
            deletedFiles.add(photoPaths.get(position));
            photoPaths.remove(position);
            super.removeItem(position);
        }
    }
}
