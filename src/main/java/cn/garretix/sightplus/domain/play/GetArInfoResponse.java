/*
 * Models the response for a single AR item: an error code and an ArInfo payload with text, media,
 * tags, show entries and share texts. ArInfo implements Parcelable so it can be passed through
 * Android parcels, and Show and Share implement Serializable so they can ride inside that parcel.
 * The Parcel constructor and writeToParcel must move the same fields in the same order, because a
 * parcel holds no field names. Any field added to ArInfo has to be added at the same position in
 * both methods, or every later field is read shifted.
 */
package cn.garretix.sightplus.domain.play;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garretix.sightplus.model.tag;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.io.Serializable;

public class GetArInfoResponse extends BaseModel {

    /**
     * Kept as a string exactly as received; nothing in this class checks it.
     */
    public String errorCode;
    public ArInfo result;

    /**
     * Static nested class, so it can be created and unparcelled without an outer
     * GetArInfoResponse.
     */
    public static class ArInfo extends BaseModel implements Parcelable {
        private String id;
        private String title;
        private String subTitle;
        private String content;
        private String photo;
        private String likeCount;
        private String type;
        private String code;
        private String marker;
        /**
         * Element type comes from the model package; its CREATOR rebuilds each element when the
         * parcel is read.
         */
        private tag[] tags;
        /**
         * Travels through the parcel as one serialized array rather than as typed parcelables.
         */
        private Show[] showList;
        private String ieId;
        private String modelType;
        private String hasModel;
        private String shareUrl;
        private String attr;
        /**
         * Nullable; a null share is written and read back as null by the serializable calls.
         */
        private Share share;

        public String getModelType() {
            return modelType;
        }

        public void setModelType(String modelType) {
            this.modelType = modelType;
        }

        public Share getShare() {

            return share;
        }

        public void setShare(Share share) {
            this.share = share;
        }

        public String getIeId() {
            return ieId;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setIeId(String ieId) {
            this.ieId = ieId;
        }

        public String getHasModel() {
            return hasModel;
        }

        public void setHasModel(String hasModel) {
            this.hasModel = hasModel;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        /**
         * Rebuilds an ArInfo by reading values in the exact order writeToParcel wrote them;
         * reading them out of order would put strings in the wrong fields.
         */
        public ArInfo(Parcel arInfo) {
            id = arInfo.readString();
            title = arInfo.readString();
            subTitle = arInfo.readString();
            content = arInfo.readString();
            photo = arInfo.readString();
            likeCount = arInfo.readString();
            type = arInfo.readString();
            code = arInfo.readString();
            marker = arInfo.readString();
            // Explicit element count written just before the typed array, used to size the array
            // that readTypedArray fills.
            int length = arInfo.readInt();
            tags = new tag[length];
            // readTypedArray reads the count stored by writeTypedArray and requires it to equal
            // the pre-sized array length, so the two counts must agree. For example, three tags
            // are written as 3 followed by a typed array of length 3, giving new tag[3] here.
            arInfo.readTypedArray(tags, tag.CREATOR);
            attr = arInfo.readString();
            ieId = arInfo.readString();
            hasModel = arInfo.readString();
            shareUrl = arInfo.readString();
            // Deserializes the Share object whole; null comes back as null.
            share = (Share) arInfo.readSerializable();
            // The Show array was written as a single Serializable value, so the cast recovers the
            // array type; a null list stays null.
            showList = (Show[]) arInfo.readSerializable();
            // Last field both written and read, so new fields must go after it in both methods, or
            // at the same spot in each.
            modelType = arInfo.readString();
        }

        @Override
        public int describeContents() {
            // Zero means the parcel holds no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(content);
            dest.writeString(photo);
            dest.writeString(likeCount);
            dest.writeString(type);
            dest.writeString(code);
            dest.writeString(marker);
            // Missing tags are written as an empty array, a count of 0, which the reader expects.
            dest.writeInt(tags == null ? 0 : tags.length);
            // The empty array replaces a null so writeTypedArray still writes a count that matches
            // the 0 written above.
            dest.writeTypedArray(tags == null ? new tag[0] : tags,flags);
            dest.writeString(attr);
            dest.writeString(ieId);
            dest.writeString(hasModel);
            dest.writeString(shareUrl);
            // Share and the Show array go through Java serialization, which is slower than parcel
            // writes but needs no Parcelable code in those classes.
            dest.writeSerializable(share);
            dest.writeSerializable(showList);
            dest.writeString(modelType);


        }

        /**
         * Required by Android to rebuild ArInfo objects and arrays when a parcel is read;
         * createFromParcel just delegates to the Parcel constructor.
         */
        public static final Creator<ArInfo> CREATOR = new Creator<ArInfo>() {
            @Override
            public ArInfo createFromParcel(Parcel source) {
                return new ArInfo(source);
            }

            @Override
            public ArInfo[] newArray(int size) {
                // Returns an array of nulls of the requested size, as Parcel expects before
                // filling it.
                return new ArInfo[size];
            }
        };

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(String likeCount) {
            this.likeCount = likeCount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarker() {
            return marker;
        }

        public void setMarker(String marker) {
            this.marker = marker;
        }

        public tag[] getTags() {
            return tags;
        }

        public void setTags(tag[] tags) {
            this.tags = tags;
        }

        public Show[] getShowList() {
            return showList;
        }

        public void setShowList(Show[] showList) {
            this.showList = showList;
        }

        /**
         * One show entry in showList; non-static and Serializable, so it is always created in the
         * context of an ArInfo instance.
         */
        public class Show implements Serializable {
            private String photo;
            private String showId;
            private String ieId;
            private String video;
            private String uuid;
            /**
             * Video dimensions are strings, so callers must parse them before using them as
             * numbers.
             */
            private String videoWidth;
            private String videoHeight;

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getShowId() {
                return showId;
            }

            public void setShowId(String showId) {
                this.showId = showId;
            }

            public String getIeId() {
                return ieId;
            }

            public void setIeId(String ieId) {
                this.ieId = ieId;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public String getUuid() {
                return uuid;
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getVideoWidth() {
                return videoWidth;
            }

            public void setVideoWidth(String videoWidth) {
                this.videoWidth = videoWidth;
            }

            public String getVideoHeight() {
                return videoHeight;
            }

            public void setVideoHeight(String videoHeight) {
                this.videoHeight = videoHeight;
            }

            /**
             * Lists every field for logging; the label for ieId is spelled "ieid" in the output.
             */
            @Override
            public String toString() {
                return "Show{" +
                        "photo='" + photo + '\'' +
                        ", showId='" + showId + '\'' +
                        ", ieid='" + ieId + '\'' +
                        ", video='" + video + '\'' +
                        ", uuid='" + uuid + '\'' +
                        ", videoWidth='" + videoWidth + '\'' +
                        ", videoHeight='" + videoHeight + '\'' +
                        '}';
            }
        }

        /**
         * Static and Serializable so it can be written to the ArInfo parcel with writeSerializable
         * and read back without an outer instance.
         */
        public static class Share implements Serializable{
            private String wechatFriendTitle;
            private String wechatFriendDesc;
            private String wechatFriendMomentsTitle;
            private String qqFriendTitle;
            private String qqFriendDesc;
            private String qqZoneTitle;
            private String qqZoneDesc;
            private String weiboTitle1;
            private String weiboTitle2;
            private String weiboTitle3;

            /**
             * Prints all ten share texts, null ones as "null".
             */
            @Override
            public String toString() {
                return "Share{" +
                        "wechatFriendTitle='" + wechatFriendTitle + '\'' +
                        ", wechatFriendDesc='" + wechatFriendDesc + '\'' +
                        ", wechatFriendMomentsTitle='" + wechatFriendMomentsTitle + '\'' +
                        ", qqFriendTitle='" + qqFriendTitle + '\'' +
                        ", qqFriendDesc='" + qqFriendDesc + '\'' +
                        ", qqZoneTitle='" + qqZoneTitle + '\'' +
                        ", qqZoneDesc='" + qqZoneDesc + '\'' +
                        ", weiboTitle1='" + weiboTitle1 + '\'' +
                        ", weiboTitle2='" + weiboTitle2 + '\'' +
                        ", weiboTitle3='" + weiboTitle3 + '\'' +
                        '}';
            }

            public String getWechatFriendDesc() {
                return wechatFriendDesc;
            }

            public void setWechatFriendDesc(String wechatFriendDesc) {
                this.wechatFriendDesc = wechatFriendDesc;
            }

            public String getWechatFriendMomentsTitle() {
                return wechatFriendMomentsTitle;
            }

            public void setWechatFriendMomentsTitle(String wechatFriendMomentsTitle) {
                this.wechatFriendMomentsTitle = wechatFriendMomentsTitle;
            }

            public String getWechatFriendTitle() {
                return wechatFriendTitle;
            }

            public void setWechatFriendTitle(String wechatFriendTitle) {
                this.wechatFriendTitle = wechatFriendTitle;
            }

            public String getWeiboTitle3() {
                return weiboTitle3;
            }

            public void setWeiboTitle3(String weiboTitle3) {
                this.weiboTitle3 = weiboTitle3;
            }

            public String getWeiboTitle2() {
                return weiboTitle2;
            }

            public void setWeiboTitle2(String weiboTitle2) {
                this.weiboTitle2 = weiboTitle2;
            }

            public String getQqZoneDesc() {
                return qqZoneDesc;
            }

            public void setQqZoneDesc(String qqZoneDesc) {
                this.qqZoneDesc = qqZoneDesc;
            }

            public String getWeiboTitle1() {
                return weiboTitle1;
            }

            public void setWeiboTitle1(String weiboTitle1) {
                this.weiboTitle1 = weiboTitle1;
            }

            public String getQqFriendDesc() {
                return qqFriendDesc;
            }

            public void setQqFriendDesc(String qqFriendDesc) {
                this.qqFriendDesc = qqFriendDesc;
            }

            public String getQqZoneTitle() {
                return qqZoneTitle;
            }

            public void setQqZoneTitle(String qqZoneTitle) {
                this.qqZoneTitle = qqZoneTitle;
            }

            public String getQqFriendTitle() {
                return qqFriendTitle;
            }

            public void setQqFriendTitle(String qqFriendTitle) {
                this.qqFriendTitle = qqFriendTitle;
            }
        }
    }
}
