package org.ixvito.sdk;

/**
 * Extra components for download events
 */
public class DownloadTracker {

    /**
     * Extra component to attach to a download event, or NONE.
     */
    public enum Extra {
        APK_CHECKSUM,
        NONE
    }

}
