/*
 * Uploads a local image or MP4 video through the Qiniu upload manager and then registers it as a
 * feed post through Retrofit calls. Every upload starts by fetching an "image" token. For a video,
 * a JPEG thumbnail is uploaded first, then a second "video" token is fetched and the MP4 itself is
 * uploaded. Retrofit replies arrive in handleResponse, which branches on the call's URL, while
 * Qiniu completions decide the next step; the shared fields (URLs, keys, mediaType, uploadType)
 * carry state between these asynchronous steps. Results, failures and progress go to a softly
 * referenced listener, which is also cast to NewFeedActivity.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import cn.garretix.sightplus.domain.newfeed.FeedAddedResponse;
import cn.garretix.sightplus.domain.newfeed.NewFeedActivity;
import cn.garretix.sightplus.domain.newfeed.QiniuTokenResponse;
import cn.garretix.sightplus.general.utils.ArLog;
import cn.garretix.sightplus.general.utils.QiniuManager;
import cn.garretix.sightplus.model.ActInfo;
import cn.garretix.sightplus.model.MimeInfo;
import cn.garretix.sightplus.util.SPMP4MetaDataUtils;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class FeedUploadPresenter extends BasePresenter {
    /**
     * Held softly so the presenter does not keep the listener alive; every use re-reads get() and
     * skips the callback when it has been cleared or when release() has set this to null.
     */
    private SoftReference<ShareActionListeners.ActionListener> callbackRef;
    /**
     * Last token reply; the thumbnail callbacks read its token after the task finishes, so a newer
     * token reply would replace it.
     */
    private QiniuTokenResponse tokenResponse;
    private UploadOptions uploadOptions;
    private String title;
    private String location;
    private String tag;
    /**
     * Only -1 or 0 lets a cached thumbnail already on disk be reused instead of generating a new
     * one.
     */
    private int position;
    private String videoUrl;
    private String userId = "0";
    private String imageUrl;
    private String filePath;
    private String ieId;
    /**
     * Value of the "type" query parameter of the last handled call, used to tell the thumbnail
     * round ("image") from the MP4 round ("video").
     */
    private String uploadType;
    private String fileKey = "";
    /**
     * "video" only when the path ends in ".mp4", otherwise "image"; set anew on each startUpload.
     */
    private String mediaType;
    private MobileApi uploadApi;
    /**
     * Receives the thumbnail path, or an onError with a null throwable when no thumbnail could be
     * written.
     */
    public interface UploadCallback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }

    /**
     * Extracts a video frame off the main thread, writes it as outputDir/fileName.jpg, and reports
     * the path on the main thread.
     */
    class ThumbnailTask extends AsyncTask<Void, Void, String> implements Serializable {

        private UploadCallback callback;
        private File outputDir;
        private String fileName;
        private String videoPath;

        public ThumbnailTask(String videoPath, String fileName, File outputDir, UploadCallback callback) {
            this.outputDir = outputDir;
            this.fileName = fileName;
            this.videoPath = videoPath;
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return createThumbnail(voids);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        /**
         * Returns the absolute JPEG path, or null when no bitmap is produced or any exception
         * occurs; exceptions are printed, not rethrown.
         */
        protected String createThumbnail(Void... voids) {
            String path = null;

            try {
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
                if (null != bitmap) {
                    File file = new File(outputDir, fileName + ".jpg");
                    // An existing file of the same name is deleted first so the new thumbnail
                    // always replaces it.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.close();
                    path = file.getAbsolutePath();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return path;
        }

        /**
         * Does nothing without a callback; a null path is turned into onError(null).
         */
        protected void deliverResult(String path) {
            if (callback != null) {
                if (path != null)
                    callback.onSuccess(path);
                else
                    callback.onError(null);
            }
        }
    }

    /**
     * The Retrofit API is built once here and reused for token, feed and second-token calls.
     */
    public FeedUploadPresenter(ShareActionListeners.ActionListener callback) {
        this.callbackRef = new SoftReference<>(callback);
        this.uploadApi = new RetrofitFactory<MobileApi>().create(MobileApi.class);
    }
    private UpCompletionHandler completionHandler;
    private MimeInfo mimeInfo;
    /**
     * Last-modified time of the source file in whole seconds, sent with the feed; it stays at its
     * previous value when the path is not an existing regular file.
     */
    private long fileTimestamp;

    /**
     * Stores all feed data in fields for later steps and starts the chain; the result arrives
     * later via handleResponse or handleFailure.
     */
    public void startUpload(String userId, String filePath, String title, String location, MimeInfo mimeInfo, String tag, int position) {
        this.filePath = filePath;
        this.userId = userId;
        mediaType = "video";
        this.title = title;
        this.location = location;
        this.position = position;
        this.tag = tag;
        this.mimeInfo = mimeInfo;
        File file = new File(this.filePath);
        if (file.exists()) {
            if (file.isFile()) {
                fileTimestamp = file.lastModified();
                // Converts milliseconds to seconds by integer division, e.g. 1500000000123 becomes
                // 1500000000.
                fileTimestamp /= 1000;
            }
        }
        if (!filePath.endsWith(".mp4")) {
            mediaType = "image";
        }
        // The first request is always for an image token, even for videos, because the thumbnail
        // is uploaded before the MP4.
        uploadApi.getUploadToken("image").enqueue(getCallback());
    }

    @Override
    protected void handleResponse(Call call, Response response) {
        super.handleResponse(call, response);
        String url = RetrofitFactory.getUrl(call);
        // Read on every reply, including feed replies, so it always reflects the most recent call.
        uploadType = RetrofitFactory.getQueryParam(call,"type");
        // Matches when the call's URL is contained in this constant string, not only on an exact
        // match.
        if ("http://storage.arapp.example/storageApi/getUploadTokenByType".contains(url)) {
            tokenResponse = (QiniuTokenResponse) response.body();
            if (tokenResponse != null) {
                // "0" means the token is usable; any other code is passed to the listener's
                // onSuccess so it can inspect the reply.
                if (tokenResponse.getErrorCode().equals("0")) {
                    if(uploadType.equals("video")){
                       // Server key plus ".mp4"; the asset URL prefix plus this key is stored as
                       // videoUrl for the feed post.
                       fileKey = tokenResponse.getResult().getKey() + ".mp4";
                        videoUrl = tokenResponse.getResult().getAssetUrl()+ fileKey;
                        this.uploadFile(this.filePath, fileKey, tokenResponse.getResult().getToken());
                    }else {
                        fileKey = tokenResponse.getResult().getKey() + ".jpg";
                        imageUrl = tokenResponse.getResult().getAssetUrl()+ fileKey;
                        // A video whose image token just arrived needs its thumbnail uploaded
                        // under this ".jpg" key.
                        if (mediaType.equals("video")) {
                            // Derives the thumbnail name, e.g. "/sdcard/DCIM/clip.mp4" gives
                            // "clip" and ".../Pictures/SightPlus/icon/clip.jpg"; the ".mp4" suffix
                            // guarantees a dot exists.
                            String mFileNameWithExt = filePath.substring(filePath.lastIndexOf("/") + 1);
                            String mFileNameWithoutExt = mFileNameWithExt.substring(0, mFileNameWithExt.lastIndexOf("."));
                            String jpgFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/SightPlus/icon/" + mFileNameWithoutExt;
                            File videoThumbPhoto = new File(jpgFilePath+".jpg");
                            if(position==-1||position==0){
                                if(videoThumbPhoto.exists()){
                                    uploadFile(jpgFilePath+".jpg", fileKey, tokenResponse.getResult().getToken());
                                    return;
                                }
                            }
                            // Reached when reuse is not allowed or no cached file exists; the task
                            // writes to the same icon path that is checked above.
                            File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/SightPlus/icon/");
                            ThumbnailTask thumbnailTask = new ThumbnailTask(filePath, mFileNameWithoutExt, outputDir, new UploadCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    uploadFile(result, fileKey, tokenResponse.getResult().getToken());
                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    // Fallback when ThumbnailUtils gives nothing: takes a frame
                                    // from VideoInfo2 and writes it to the same icon path before
                                    // uploading.
                                    try {
                                        VideoInfo2 mVideoInfo = new VideoInfo2(filePath);
                                        Bitmap cover = mVideoInfo.getFrame();
                                        if (cover != null) {
                                            File coverFile = new File(outputDir, mFileNameWithoutExt + ".jpg");
                                            if (coverFile.exists()) {
                                                coverFile.delete();
                                            }
                                            coverFile.createNewFile();
                                            FileOutputStream coverFileStream = new FileOutputStream(coverFile);
                                            cover.compress(Bitmap.CompressFormat.JPEG, 100, coverFileStream);
                                            coverFileStream.close();
                                            if (!TextUtils.isEmpty(coverFile.getAbsolutePath())) {
                                                uploadFile(coverFile.getAbsolutePath(), fileKey, tokenResponse.getResult().getToken());
                                            }
                                        }else {
                                            // With no frame at all, the listener receives the
                                            // token reply and nothing is uploaded.
                                            if (callbackRef != null) {
                                                ShareActionListeners.ActionListener listener = callbackRef.get();
                                                if (listener != null) {
                                                    listener.onSuccess(tokenResponse);
                                                }
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Runs asynchronously; the upload continues from whichever
                            // UploadCallback method is called.
                            thumbnailTask.execute();
                        } else {
                            // Plain images are uploaded directly from the source path under the
                            // ".jpg" key.
                            this.uploadFile(this.filePath, fileKey, tokenResponse.getResult().getToken());

                        }
                    }

                } else {
                    if (callbackRef != null) {
                        ShareActionListeners.ActionListener listener = callbackRef.get();
                        if (listener != null) {
                            listener.onSuccess(tokenResponse);
                        }
                    }
                }
            }
        } else if ("http://mobile-appv3.arapp.example/activity/add-guest-activity".contains(url) || "http://mobile-appv3.arapp.example/activity/add-activity".contains(url)) {
            // Reply to addActivity; both guest and regular endpoints are handled the same way.
            FeedAddedResponse addedResponse = (FeedAddedResponse) response.body();
            if (callbackRef != null) {
                ShareActionListeners.ActionListener listener = callbackRef.get();
                if (listener != null) {
                    if (addedResponse != null) {
                        if (addedResponse.getErrorCode().equals("0")) {
                            ActInfo actInfo = new ActInfo();
                            if (mediaType.equals("video")) {
                                String mFileNameWithExt = filePath.substring(filePath.lastIndexOf("/") + 1);
                                String mFileNameWithoutExt = mFileNameWithExt.substring(0, mFileNameWithExt.lastIndexOf("."));
                                String jpgFilePath = Environment.getExternalStorageDirectory().getPath() + "/Pictures/SightPlus/icon/" + mFileNameWithoutExt;
                                File videoThumbPhoto = new File(jpgFilePath+".jpg");
                                // For videos, no listener call is made when the local thumbnail is
                                // absent at the derived path.
                                if(!videoThumbPhoto.exists()){
                                    return;
                                }
                                actInfo.setVideo(videoUrl);
                                actInfo.setPhoto(imageUrl);
                            } else {
                                actInfo.setPhoto(imageUrl);
                            }
                            // Post time is the local device time when the reply arrives, formatted
                            // like "2020/01/31 14:05".
                            actInfo.setTime(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
                            actInfo.setId(addedResponse.getResult().getId());
                            // ieId was filled in by submitFeed before the post was sent.
                            if (ieId != null) {
                                actInfo.setIeId(ieId);
                            }
                            actInfo.setLink(addedResponse.getResult().getShareUrl());
                            actInfo.setShare(FeedAddedResponse.ResultBean.buildShareBean(addedResponse.getResult().getShare()));
                            // Success path: the listener receives the source path, media type and
                            // assembled ActInfo.
                            listener.onAction(filePath, mediaType, actInfo);
                        } else {
                            listener.onSuccess(addedResponse);
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void handleFailure(Call call, Throwable throwable) {
        // Any failed Retrofit call, for a token or for the feed, is reported as onError2 with an
        // empty message.
        super.handleFailure(call, throwable);
        if (callbackRef != null) {
            ShareActionListeners.ActionListener listener = callbackRef.get();
            if (listener != null) {
                listener.onError2("");
            }
        }
    }


    /**
     * Does nothing when the path is empty or no listener is reachable; otherwise uploads under the
     * given key and token and continues the chain in the completion handler.
     */
    public void uploadFile(String filePath, String fileKey, String token) {
        if (!TextUtils.isEmpty(filePath)) {
            if (callbackRef != null) {
                ShareActionListeners.ActionListener listener = callbackRef.get();
                if (listener != null) {
                    // The progress handler only reports keys ending in ".mp4", so thumbnail and
                    // image uploads show no progress; it requires the listener to be a
                    // NewFeedActivity.
                    this.uploadOptions = new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                public void progress(String fileKey, double percent) {
                                    if (fileKey.endsWith(".mp4")) {
                                        // percent runs from 0 to 1 and is truncated, e.g. 0.456
                                        // gives 45.
                                        int progressValue = (int) (percent * 100.0);
                                        if (null != listener) {
                                            ((NewFeedActivity) listener).updateUploadProgress(progressValue);
                                        }
                                    }
                                }
                            }, null);
                    this.completionHandler = new UpCompletionHandler() {
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {

                            // Decides the next step: a video's thumbnail upload triggers the
                            // second, "video" token request; the MP4 upload or an image upload
                            // goes on to submitFeed.
                            if (respInfo.isOK()) {
                                if (mediaType.equals("video")) {
                                    if(!"video".equals(uploadType)){
                                        uploadApi.getUploadToken("video").enqueue(getCallback());
                                    }else {
                                        submitFeed(listener);
                                    }
                                } else {
                                    submitFeed(listener);
                                }
                            } else {
                                // Any unsuccessful Qiniu response ends the chain with onError2.
                                listener.onError2("");
                            }

                        }
                    };
                    // A null key is normalised to an empty string before the put call.
                    if (TextUtils.isEmpty(fileKey)) {
                        fileKey = "";
                    }
                    QiniuManager.getInstance().getUploadManager().put(filePath, fileKey, token, this.completionHandler, this.uploadOptions);
                }
            }
        }
    }

    /**
     * Collects post metadata from mimeInfo and sends the feed only when the required asset URLs
     * are present, otherwise calls onEmpty.
     */
    private void submitFeed(ShareActionListeners.ActionListener listener) {
        String ieName = "视+新视界";
        // Reset on each submission, so a previous upload's ieId is never reused.
        ieId = "";
        String meta = "";
        String activityType = "";
        if (mimeInfo != null) {
            ieName = mimeInfo.getDesc();
            ieId = mimeInfo.getIeId();
            if (ieId == null) {
                // When mimeInfo has no ieId, it is read from the MP4's metadata via
                // SPMP4MetaDataUtils.
                ieId = SPMP4MetaDataUtils.getMetaInfo(filePath).ieid;
            }
            meta = mimeInfo.getMeta() != null ? mimeInfo.getMeta() : "";
            // With mimeInfo present, a missing activity type defaults to "0"; without mimeInfo it
            // stays empty.
            activityType = mimeInfo.getActivityType() != null ? mimeInfo.getActivityType() : "0";
        }
        // Sent on every submission before the URL check, and only when mimeInfo is set, so the
        // event carries the URLs whether or not they are empty.
        reportUploadError((NewFeedActivity) listener, mediaType, imageUrl, videoUrl);
        if (mediaType.equals("video")) {
            // Videos need both the MP4 and thumbnail URLs; images need only imageUrl.
            if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(imageUrl)) {
                this.postFeed(this.title, this.imageUrl, this.videoUrl, ieName, ieId, meta, tag, activityType);
            } else {
                listener.onEmpty();
            }
        } else {
            if (!TextUtils.isEmpty(imageUrl)) {
                this.postFeed(this.title, this.imageUrl, this.videoUrl, ieName, ieId, meta, tag, activityType);
            } else {
                listener.onEmpty();
            }
        }
    }

    /**
     * 上传异常统计
     */
    public void reportUploadError(Context context, String mediaType, String qiniuImagePath, String qiniuVideoPath) {
        // Logs the media info and both asset URLs as an analytics event; any exception is printed
        // and swallowed.
        try {
            if (null != mimeInfo) {
                Map<String, String> map = new HashMap<>();
                map.put("ieid", ieId);
                map.put("name", mimeInfo.getName());
                map.put("meta", mimeInfo.getMeta());
                map.put("activityType", mimeInfo.getActivityType());
                map.put("mediaType", mediaType);
                map.put("qiniuImagePath", qiniuImagePath);
                map.put("qiniuVideoPath", qiniuVideoPath);
                MobclickAgent.onEvent(context, "ErrorPostVideoUrlEmpty", map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * description receives the display name, id the ieId and authStatus the activity type; the
     * reply arrives in handleResponse.
     */
    public void postFeed(String title, String imageUrl, String videoUrl, String description, String id, String meta, String tag, String authStatus) {
        String SHA = "";
        if (!TextUtils.isEmpty(this.filePath)) {
            // Hash of the original local file, not of the thumbnail.
            SHA = FileHasher.computeMd5(new File(this.filePath));
        }

        // Titles of zero or one character send nothing, so no listener callback follows.
        if (title.length() > 1) {
            this.uploadApi.addActivity(SHA, title, imageUrl, videoUrl, description, tag, id, meta, location, userId, Build.MODEL, Build.VERSION.RELEASE, authStatus,fileTimestamp+"").enqueue(getCallback());
        }
    }

    /**
     * Drops the listener reference and upload handlers; after this, upload steps and callbacks
     * that check callbackRef do nothing.
     */
    public void release() {
        if (uploadOptions != null) {
            uploadOptions = null;
        }
        if (callbackRef != null) {
            callbackRef = null;
        }
        if (completionHandler != null) {
            completionHandler = null;
        }
        QiniuManager.getInstance();
        QiniuManager.getInstance().getUploadManager();
        ArLog.d("NewFeedActivity", "uploadOptions=" + this.uploadOptions);
        ArLog.d("NewFeedActivity", "QiniuManager=" + null);
        ArLog.d("NewFeedActivity", "UploadManager=" + null);
    }


}
