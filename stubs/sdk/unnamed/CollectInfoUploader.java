// Stand-in for the iFlytek speech SDK's device-info uploader (CollectInfoUploader, named in
// package unnamed by the first commit's CollectInfoUploadCallback); no registry serves the SDK.
// Only the flag its callback clears.
package unnamed;

public class CollectInfoUploader {
    boolean uploading;
}
