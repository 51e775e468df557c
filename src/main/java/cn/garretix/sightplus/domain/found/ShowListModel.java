/*
 * Parcelable model for a paged list response: ShowListModel holds an error code and a
 * ResultEntity, which carries paging counters, a list of ItemsEntity records and a banner list.
 * Each Parcelable type writes its fields in writeToParcel and reads them back in the same order in
 * its Parcel constructor. The outer model nests ResultEntity through
 * writeParcelable/readParcelable, and ResultEntity nests its items through
 * writeTypedList/createTypedArrayList with ItemsEntity.CREATOR. Several getters replace a null
 * field with a default string, so callers see "" or "0" where a field was left unset.
 */
package cn.garretix.sightplus.domain.found;

import android.os.Parcel;
import android.os.Parcelable;

import com.calletix.weldevo.commonframe.base.BaseModel;

import java.util.List;

public class ShowListModel extends BaseModel implements Parcelable {

    /**
     * Read through getErrorCode, which turns null into an empty string.
     */
    private String errorCode;
    private ResultEntity result;

    /**
     * Reads errorCode first and then result, matching writeToParcel. readParcelable uses
     * ResultEntity's class loader to load the class named in the parcel and find its CREATOR.
     */
    protected ShowListModel(Parcel in) {
        errorCode = in.readString();
        result = in.readParcelable(ResultEntity.class.getClassLoader());
    }

    /**
     * Returns "" instead of null; for example, after setErrorCode(null) this returns "".
     */
    public String getErrorCode() {
        return errorCode != null ? errorCode : "";
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * A page of results: paging counters, the item list and banners. Only the five int counters
     * and items are parcelled.
     */
    public static class ResultEntity extends BaseModel implements Parcelable {

        /**
         * Static creator that readParcelable in ShowListModel's constructor uses to rebuild the
         * nested ResultEntity.
         */
        public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {
            @Override
            public ResultEntity createFromParcel(Parcel in) {
                return new ResultEntity(in);
            }

            @Override
            public ResultEntity[] newArray(int size) {
                return new ResultEntity[size];
            }
        };

        /**
         * Public and never written by writeToParcel, so a ResultEntity rebuilt from a parcel has
         * bannerList null.
         */
        public List<BannerListEntity> bannerList;
        private int currentPage;
        private int totalPage;
        private int randPage;
        private int size;
        private int count;
        private List<ItemsEntity> items;
        /**
         * errorCode and result here are separate from the outer ShowListModel's fields of the same
         * names. Like bannerList, they are not parcelled. result lets one ResultEntity hold
         * another.
         */
        private String errorCode;
        private ResultEntity result;

        /**
         * Reads five ints and then the item list, in exactly the order writeToParcel writes them;
         * swapping two reads would put values into the wrong counters. createTypedArrayList
         * returns null if a null list was written.
         */
        protected ResultEntity(Parcel in) {
            currentPage = in.readInt();
            totalPage = in.readInt();
            randPage = in.readInt();
            size = in.readInt();
            count = in.readInt();
            items = in.createTypedArrayList(ItemsEntity.CREATOR);
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public int getRandPage() {
            return randPage;
        }

        public void setRandPage(int randPage) {
            this.randPage = randPage;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        /**
         * 0 means the parcel content holds no file descriptors; every describeContents below
         * returns the same.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order must mirror the Parcel constructor: currentPage, totalPage, randPage,
         * size, count, then items.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(currentPage);
            dest.writeInt(totalPage);
            dest.writeInt(randPage);
            dest.writeInt(size);
            dest.writeInt(count);
            // writeTypedList writes each element's own writeToParcel output without a class name,
            // so the reader must supply the element type, which it does through
            // ItemsEntity.CREATOR.
            dest.writeTypedList(items);
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public ResultEntity getResult() {
            return result;
        }

        public void setResult(ResultEntity result) {
            this.result = result;
        }

        /**
         * This is a non-static inner class, so each BannerListEntity, including the ones its
         * CREATOR builds, is tied to an enclosing ResultEntity. new BannerListEntity(in) inside
         * the creator reuses the enclosing instance of the creator's owner.
         */
        public class BannerListEntity extends BaseModel implements Parcelable {

            public ExtraEntity extra;
            // Inner (non-static) class, so the creator is an instance field
            public final Parcelable.Creator<BannerListEntity> CREATOR = new Parcelable.Creator<BannerListEntity>() {
                @Override
                public BannerListEntity createFromParcel(Parcel in) {
                    return new BannerListEntity(in);
                }

                @Override
                public BannerListEntity[] newArray(int size) {
                    return new BannerListEntity[size];
                }
            };
            public String id;
            public String photo;
            public String title;
            public String bannerType;
            public String key;

            /**
             * Reads the five strings in the order writeToParcel writes them. extra is neither read
             * nor written, so it stays null after a round trip.
             */
            protected BannerListEntity(Parcel in) {
                id = in.readString();
                photo = in.readString();
                title = in.readString();
                bannerType = in.readString();
                key = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(photo);
                dest.writeString(title);
                dest.writeString(bannerType);
                dest.writeString(key);
            }

            /**
             * Also a non-static inner class, nested in BannerListEntity. Creating one needs a
             * BannerListEntity instance, which in turn needs a ResultEntity.
             */
            public class ExtraEntity extends BaseModel implements Parcelable {

                public final Parcelable.Creator<ExtraEntity> CREATOR = new Parcelable.Creator<ExtraEntity>() {
                    @Override
                    public ExtraEntity createFromParcel(Parcel in) {
                        return new ExtraEntity(in);
                    }

                    @Override
                    public ExtraEntity[] newArray(int size) {
                        return new ExtraEntity[size];
                    }
                };
                public String action;
                public String url;
                public String id;

                /**
                 * Reads action, url and id in the same order writeToParcel writes them.
                 */
                protected ExtraEntity(Parcel in) {
                    action = in.readString();
                    url = in.readString();
                    id = in.readString();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(action);
                    dest.writeString(url);
                    dest.writeString(id);
                }
            }
        }

        /**
         * Unlike the banner classes, this one is static nested, so its static CREATOR can be
         * passed straight to createTypedArrayList and used by outside code.
         */
        public static class ItemsEntity extends BaseModel implements Parcelable {

            public static final Parcelable.Creator<ItemsEntity> CREATOR = new Parcelable.Creator<ItemsEntity>() {
                @Override
                public ItemsEntity createFromParcel(Parcel in) {
                    return new ItemsEntity(in);
                }

                @Override
                public ItemsEntity[] newArray(int size) {
                    return new ItemsEntity[size];
                }
            };

            /**
             * String fields are stored as received, including numeric ones such as likeCount,
             * videoWidth and videoHeight. Only some of the getters below substitute a default for
             * null.
             */
            private String id;
            private String uuid;
            private String activityId;
            private String userId;
            private String bbsUid;
            private String ieId;
            private String userName;
            private String title;
            private String intro;
            private String photo;
            private String video;
            private String type;
            private String likeCount;
            private String viewCount;
            private String commentCount;
            private String videoWidth;
            private String videoHeight;
            private String code;
            private String modelType;
            private String marker;
            private String avatar;
            private String nickName;
            private String shareUrl;
            private String bigAvatar;
            private String sign;
            /**
             * The four int flags start at -1. isPrivate and enableToPublic are parcelled; isAI and
             * recRequestId are not, so they come back from a parcel as -1.
             */
            public int isAI = -1;
            public int recRequestId = -1;
            public int isPrivate = -1;
            public int enableToPublic = -1;

            /**
             * Leaves every field at its declared default. Strings without an initializer are null,
             * the int flags are -1, and the commented string fields keep values such as shareCount
             * "0" and isShowButton "1".
             */
            public ItemsEntity() {
            }

            /**
             * Field initializers run before this constructor's body, including those declared
             * below it, so every value read here overwrites its default. isArNew is never read and
             * keeps "0"; isAI and recRequestId keep -1.
             */
            protected ItemsEntity(Parcel in) {
                id = in.readString();
                uuid = in.readString();
                activityId = in.readString();
                userId = in.readString();
                bbsUid = in.readString();
                ieId = in.readString();
                userName = in.readString();
                title = in.readString();
                intro = in.readString();
                photo = in.readString();
                video = in.readString();
                type = in.readString();
                likeCount = in.readString();
                viewCount = in.readString();
                commentCount = in.readString();
                videoWidth = in.readString();
                videoHeight = in.readString();
                code = in.readString();
                modelType = in.readString();
                marker = in.readString();
                avatar = in.readString();
                nickName = in.readString();
                shareUrl = in.readString();
                bigAvatar = in.readString();
                sign = in.readString();
                // Two ints sit between the first 25 strings and the last seven. writeToParcel must
                // call writeInt at the same position, or every later read shifts.
                isPrivate = in.readInt();
                enableToPublic = in.readInt();
                shareCount = in.readString();
                sourceType = in.readString();
                isGifShow = in.readString();
                gifPhoto = in.readString();
                isShowButton = in.readString();
                isArKit = in.readString();
                arKitPaint = in.readString();
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            /**
             * Null becomes an empty string. userId, ieId, title and code follow the same pattern,
             * while getters such as getId and getPhoto return null as stored.
             */
            public String getUuid() {
                return uuid != null ? uuid : "";
            }

            public void setUuid(String uuid) {
                this.uuid = uuid;
            }

            public String getActivityId() {
                return activityId;
            }

            public void setActivityId(String activityId) {
                this.activityId = activityId;
            }

            public String getUserId() {
                return userId != null ? userId : "";
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getBbsUid() {
                return bbsUid;
            }

            public void setBbsUid(String bbsUid) {
                this.bbsUid = bbsUid;
            }

            public String getIeId() {
                return ieId != null ? ieId : "";
            }

            public void setIeId(String ieId) {
                this.ieId = ieId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getTitle() {
                return title != null ? title : "";
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getPhoto() {
                return photo;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            /**
             * Null becomes "0" rather than "". likeCount, viewCount and commentCount use the same
             * "0" default, so a missing count reads as zero; for example, setLikeCount(null) then
             * getLikeCount() gives "0".
             */
            public String getType() {
                return type != null ? type : "0";
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLikeCount() {
                return likeCount != null ? likeCount : "0";
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public String getViewCount() {
                return viewCount != null ? viewCount : "0";
            }

            public void setViewCount(String viewCount) {
                this.viewCount = viewCount;
            }

            public String getCommentCount() {
                return commentCount != null ? commentCount : "0";
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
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

            public String getCode() {
                return code != null ? code : "";
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getModelType() {
                return modelType;
            }

            public void setModelType(String modelType) {
                this.modelType = modelType;
            }

            public String getMarker() {
                return marker;
            }

            public void setMarker(String marker) {
                this.marker = marker;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public void setShareUrl(String shareUrl) {
                this.shareUrl = shareUrl;
            }

            public String getBigAvatar() {
                return bigAvatar;
            }

            public void setBigAvatar(String bigAvatar) {
                this.bigAvatar = bigAvatar;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            /**
             * Returns -1 when the value was never set or read from a parcel.
             */
            public int getEnableToPublic() {
                return enableToPublic;
            }

            public void setEnableToPublic(int enableToPublic) {
                this.enableToPublic = enableToPublic;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the same sequence the Parcel constructor reads: 25 strings, then isPrivate
             * and enableToPublic as ints, then the seven trailing strings. A field added on one
             * side must be added at the same position on the other.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(uuid);
                dest.writeString(activityId);
                dest.writeString(userId);
                dest.writeString(bbsUid);
                dest.writeString(ieId);
                dest.writeString(userName);
                dest.writeString(title);
                dest.writeString(intro);
                dest.writeString(photo);
                dest.writeString(video);
                dest.writeString(type);
                dest.writeString(likeCount);
                dest.writeString(viewCount);
                dest.writeString(commentCount);
                dest.writeString(videoWidth);
                dest.writeString(videoHeight);
                dest.writeString(code);
                dest.writeString(modelType);
                dest.writeString(marker);
                dest.writeString(avatar);
                dest.writeString(nickName);
                dest.writeString(shareUrl);
                dest.writeString(bigAvatar);
                dest.writeString(sign);
                dest.writeInt(isPrivate);
                dest.writeInt(enableToPublic);
                dest.writeString(shareCount);
                dest.writeString(sourceType);
                dest.writeString(isGifShow);
                dest.writeString(gifPhoto);
                dest.writeString(isShowButton);
                dest.writeString(isArKit);
                dest.writeString(arKitPaint);
            }
            //用于分享 转发 数量
            public String shareCount = "0";
            //资源类型 1发现推荐 2 搜索 3 发现关注
            public String sourceType = "-1";
            //1gif显示 0展位图显示
            public String isGifShow = "-1";
            //gif url 地址
            public String gifPhoto = "";
            //按钮显示默认1显示 0 隐藏
            public String isShowButton = "1";
            //是否展示AR小人，1 展示 ，0 或null 不展示
            public String isArKit = "0";
//            0 不展示 ； 1 展示图片作品
            public String arKitPaint = "0";
//            0 不展示 ； 1 展示ARKIT 新作品
            public String isArNew  = "0";

            /**
             * These getters and setters return and store the raw strings with no null default.
             * Unlike getType, a value set to null stays null.
             */
            public String getIsShowButton() {
                return isShowButton;
            }

            public String getIsArKit() {
                return isArKit;
            }

            public String getArKitPaint() {
                return arKitPaint;
            }

            public void setIsShowButton(String isShowButton) {
                this.isShowButton = isShowButton;
            }

            public void setIsArKit(String isArKit) {
                this.isArKit = isArKit;
            }

            public void setArKitPaint(String arKitPaint) {
                this.arKitPaint = arKitPaint;
            }
        }


    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable records ResultEntity's class name before its fields, which lets the
     * constructor's readParcelable rebuild it. A null result is written as a null marker and read
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeParcelable(result, flags);
    }

    /**
     * Rebuilds a ShowListModel from a parcel through the protected constructor. newArray returns
     * an array of the given size filled with nulls.
     */
    public static final Creator<ShowListModel> CREATOR = new Creator<ShowListModel>() {
        @Override
        public ShowListModel createFromParcel(Parcel in) {
            return new ShowListModel(in);
        }

        @Override
        public ShowListModel[] newArray(int size) {
            return new ShowListModel[size];
        }
    };
}
