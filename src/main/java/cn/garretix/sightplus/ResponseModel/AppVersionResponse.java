/*
 * Holds the parsed result of an app version check: an error code plus an AppVersionInfo carrying
 * prompt titles and texts, forced, latest and minimum version and build strings, a url and an
 * update flag. All values are kept as strings, so any comparison of versions or builds is left to
 * the caller.
 */
package cn.garretix.sightplus.ResponseModel;

import com.calletix.weldevo.commonframe.base.BaseModel;

/**
 * Both fields are public and have no accessors, so callers read them directly, and result stays
 * null until something assigns it.
 */
public class AppVersionResponse extends BaseModel {
    public String errorCode;
    public AppVersionInfo result;

    /**
     * AppVersionInfo is a non-static inner class, so each instance holds a reference to an
     * enclosing AppVersionResponse and can only be created through one.
     */
    public class AppVersionInfo extends BaseModel {

        private String addTitle, addContent, forceUpdateTitle, forceUpdateContent, description;
        private String forceBuild, forceVersion, latestVersion, updateEnable, latestBuild;

        private String minVersion, minBuild, url;

        public String getAddTitle() {
            return addTitle;
        }

        public void setAddTitle(String addTitle) {
            this.addTitle = addTitle;
        }

        public String getAddContent() {
            return addContent;
        }

        public void setAddContent(String addContent) {
            this.addContent = addContent;
        }

        public String getForceUpdateTitle() {
            return forceUpdateTitle;
        }

        public void setForceUpdateTitle(String forceUpdateTitle) {
            this.forceUpdateTitle = forceUpdateTitle;
        }

        public String getForceUpdateContent() {
            return forceUpdateContent;
        }

        public void setForceUpdateContent(String forceUpdateContent) {
            this.forceUpdateContent = forceUpdateContent;
        }

        public String getForceBuild() {
            return forceBuild;
        }

        public void setForceBuild(String forceBuild) {
            this.forceBuild = forceBuild;
        }

        public String getForceVersion() {
            return forceVersion;
        }

        public void setForceVersion(String forceVersion) {
            this.forceVersion = forceVersion;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * This is the only getter that replaces null: a missing flag reads as an empty string, so
         * callers can compare it with equals without a null check, while the field itself still
         * holds null.
         */
        public String getUpdateEnable() {
            return updateEnable != null ? updateEnable : "";
        }

        public void setUpdateEnable(String updateEnable) {
            this.updateEnable = updateEnable;
        }

        public String getLatestVersion() {
            return latestVersion;
        }

        public void setLatestVersion(String latestVersion) {
            this.latestVersion = latestVersion;
        }

        public String getLatestBuild() {
            return latestBuild;
        }

        public void setLatestBuild(String latestBuild) {
            this.latestBuild = latestBuild;
        }

        public String getMinVersion() {
            return minVersion;
        }

        public void setMinVersion(String minVersion) {
            this.minVersion = minVersion;
        }

        public String getMinBuild() {
            return minBuild;
        }

        public void setMinBuild(String minBuild) {
            this.minBuild = minBuild;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
