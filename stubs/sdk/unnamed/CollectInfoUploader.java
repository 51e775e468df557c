// Stand-in for the iFlytek speech SDK's device-info uploader (CollectInfoUploader, named in
// package unnamed by the first commit's CollectInfoUploadCallback); no registry serves the SDK.
// Only the flag its callback clears, set when an upload starts (UploaderStartTask).
package unnamed;

public class CollectInfoUploader {
    boolean uploading;

    void startUpload() {
        uploading = true;
    }
}
