package unnamed;

/**
 * Runnable that calls startUpload on the given CollectInfoUploader when whatever runs it executes
 * it.
 */
class UploaderStartTask implements Runnable {
    final CollectInfoUploader uploader;

    UploaderStartTask(CollectInfoUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        this.uploader.startUpload();
    }
}
