// Stand-in for the iFlytek speech SDK's upload request (UploadRequest, named in package unnamed by
// the first commit's CollectInfoUploadCallback); no registry serves the SDK. Only its callback type.
package unnamed;

import com.iflytek.cloud.SpeechError;

public class UploadRequest {
    public interface UploadCallback {
        void onUploadResult(UploadRequest request, byte[] result);

        void onUploadError(SpeechError error);
    }
}
