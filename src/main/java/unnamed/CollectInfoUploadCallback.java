/*
 * Handles the outcome of an upload started by a CollectInfoUploader and clears that uploader's
 * uploading flag on both success and error, so another upload can start. A successful result is
 * passed through R.b, decoded as UTF-8 and used only for debug logging.
 */
package unnamed;

import com.iflytek.cloud.SpeechError;
import com.iflytek.thridparty.R;

import org.apache.http.util.EncodingUtils;

class CollectInfoUploadCallback implements UploadRequest.UploadCallback {
    final CollectInfoUploader uploader;

    CollectInfoUploadCallback(CollectInfoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void onUploadResult(UploadRequest request, byte[] result) {
        String strResult;
        try {
            if (result != null) {
                strResult = EncodingUtils.getString(R.b(result), "utf-8");
                SpeechLog.fileDebug("CollectInfo", "上传数据结果返回： " + strResult);
            }
        } catch (Throwable t) {
            SpeechLog.logErrorThrowable(t);
        } finally {
            // In finally so the flag is cleared even when decoding or logging throws, or when the
            // result is null.
            this.uploader.uploading = false;
        }

    }

    @Override
    public void onUploadError(SpeechError error) {
        this.uploader.uploading = false;
        int code = error.getErrorCode();
        SpeechLog.fileDebug("CollectInfo", code + "");
    }
}
