/*
 * Carries one AR content item with its texts, media, tags, Show entries and Share texts, and
 * passes it between Android components as a Parcelable while also being Java Serializable.
 * writeToParcel and the Parcel constructor form a pair that must stay in step: they write and read
 * the same fields in the same order. The tag array is sent with its count in front, while the
 * Share and Show data go through as serialized objects. CREATOR is the entry point Android uses to
 * rebuild instances from a Parcel. Show and Share are plain value holders nested inside, and both
 * pass through Java serialization when parcelled.
 */
package cn.garretix.sightplus.ResponseModel;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garretix.sightplus.model.tag;

import java.io.Serializable;

public class ArInfo implements Parcelable, Serializable {
    /**
     * Counts and flags such as likeCount and hasModel are kept as strings exactly as stored, with
     * no parsing here.
     */
    private String id, title, subTitle, content, photo, likeCount, type, code, marker, attr;
    private String ieId, hasModel, shareUrl;
    private String modelType;
    private tag[] tags;
    private Show[] showList;
    /**
     * share may be null; it crosses the Parcel as a serialized object, not as a Parcelable.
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
     * Leaves every field null, which writeToParcel accepts: null strings and serializables can be
     * written, and a null tag array is written as an empty one, so a round trip turns null tags
     * into an empty array.
     */
    public ArInfo() {
    }

    /**
     * Rebuilds the object from a Parcel in the order writeToParcel wrote it: nine strings, the tag
     * count and array, four strings, the Share object, the Show array, then the model type.
     */
    public ArInfo(Parcel in) {
        // Each read must match the type and position of the write that produced it; reading one
        // field too many or too few shifts every later field and corrupts the result.
        this.id = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.content = in.readString();
        this.photo = in.readString();
        this.likeCount = in.readString();
        this.type = in.readString();
        this.code = in.readString();
        this.marker = in.readString();
        //对象数组必须初始化长度，否则报空指针异常
        tags = new tag[in.readInt()];
        // Fills the array sized from the count just read, building each element with tag.CREATOR.
        in.readTypedArray(tags, tag.CREATOR);
        this.attr = in.readString();
        this.ieId = in.readString();
        this.hasModel = in.readString();
        this.shareUrl = in.readString();
        // Share and Show[] come back through Java deserialization, so their classes and field
        // layouts must still match what was written, and each cast throws ClassCastException if
        // another type sits at this position.
        this.share = (Share) in.readSerializable();
        // Deserialization builds a new object graph, so the ArInfo each restored Show refers to is
        // a separate copy, not this instance.
        showList = (Show[]) in.readSerializable();
        this.modelType = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field needs file-descriptor handling.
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
        // Putting the count before the array lets the reader allocate the array before
        // readTypedArray fills it, and the flags are passed on to each tag's own writeToParcel.
        dest.writeTypedArray(tags == null ? new tag[0] : tags, flags);
        dest.writeString(attr);
        dest.writeString(ieId);
        dest.writeString(hasModel);
        dest.writeString(shareUrl);
        // writeSerializable stores the whole object graph, so every object reachable from share
        // and showList must itself be Serializable.
        dest.writeSerializable(share);
        dest.writeSerializable(showList);
        dest.writeString(modelType);
    }

    /**
     * newArray returns an array of nulls of the requested size, and createFromParcel hands the
     * Parcel to the constructor, which expects data laid out by writeToParcel.
     */
    public static final Creator<ArInfo> CREATOR = new Creator<ArInfo>() {
        @Override
        public ArInfo[] newArray(int size) {
            return new ArInfo[size];
        }

        @Override
        public ArInfo createFromParcel(Parcel in) {
            return new ArInfo(in);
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
     * Show is a non-static inner class, so each instance keeps a hidden reference to the ArInfo it
     * was created in, and serializing a Show also writes that ArInfo with its non-transient
     * fields.
     */
    public  class Show implements Serializable{
        private String photo, showId , ieId, video, uuid;
        private String videoWidth, videoHeight;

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

        @Override
        public String toString() {
            // Each of the seven fields appears in quotes, so a null value prints as 'null' inside
            // the quotes.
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
     * 分享的内容
     */
    public static class Share implements Serializable {
        /**
         * 微信好友-描述
         */
        private String wechatFriendDesc;
        /**
         * 微信好友-标题
         */
        private String wechatFriendTitle;
        /**
         * 微信朋友圈-标题
         */
        private String wechatFriendMomentsTitle;
        /**
         * qq好友-标题
         */
        private String qqFriendTitle;
        /**
         * qq好友-描述
         */
        private String qqFriendDesc;
        /**
         * qq空间-标题
         */
        private String qqZoneTitle;
        /**
         * qq空间-描述
         */
        private String qqZoneDesc;
        /**
         * 新浪微博-标题1
         */
        private String weiboTitle1;
        /**
         * 新浪微博-标题2
         */
        private String weiboTitle2;
        /**
         * 新浪微博-标题3
         */
        private String weiboTitle3;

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

        @Override
        public String toString() {
            // Lists the ten share texts in field declaration order rather than getter order, and a
            // null prints as 'null' inside the quotes.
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
    }
}
