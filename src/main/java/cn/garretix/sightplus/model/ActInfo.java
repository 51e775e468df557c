/*
 * Data carrier for one activity entry: nine fields filled through setters after the public
 * no-argument constructor, and copied across Android Parcels by writeToParcel and the Parcel
 * constructor in one fixed field order. CREATOR is the hook Android uses to rebuild single
 * instances and arrays from a Parcel, and it simply forwards to the Parcel constructor. The share
 * field is an ArInfo.Share that travels inside the Parcel as one Java-serialized object rather
 * than as parcelled fields.
 */
package cn.garretix.sightplus.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.garretix.sightplus.ResponseModel.ArInfo;

import java.io.Serializable;

/**
 * Parcelable and Serializable both; the Parcel path below carries the same fields toString
 * shows.
 */
public class ActInfo implements Parcelable,Serializable{

    private String arName;
    private String desc;
    /**
     * Capitalised field name; setVideo assigns it without this. because the parameter name differs
     * only in case.
     */
    private String Video;
    private String photo;
    private String link;
    private String id;
    private String time;
    /**
     * Has to be Serializable, since writeToParcel passes it to writeSerializable and the Parcel
     * constructor casts the result of readSerializable back to ArInfo.Share.
     */
    private ArInfo.Share share;
    private String ieId;

    public String getIeId() {
        return ieId;
    }

    public void setIeId(String ieId) {
        this.ieId = ieId;
    }

    public ArInfo.Share getShare() {
        return share;
    }

    public void setShare(ArInfo.Share share) {
        this.share = share;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public ActInfo(){

    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArName() {
        return arName;
    }

    public void setArName(String arName) {
        this.arName = arName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getVideo() {
        return Video;
    }

    public void setVideo(String video) {
        Video = video;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // The label prints as ieid in lower case though the field is ieId, and a null share prints
        // as null through string concatenation.
        return "ActInfo{" +
                "arName='" + arName + '\'' +
                ", desc='" + desc + '\'' +
                ", Video='" + Video + '\'' +
                ", photo='" + photo + '\'' +
                ", link='" + link + '\'' +
                ", id='" + id + '\'' +
                ", time='" + time + '\'' +
                ", ieid='" + ieId + '\'' +
                ", share=" + share +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Write order must match the Parcel constructor read order exactly; adding a field means
     * adding it at the same position in both. ieId is written last, after share.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(arName);
        dest.writeString(desc);
        dest.writeString(Video);
        dest.writeString(photo);
        dest.writeString(link);
        dest.writeString(id);
        dest.writeString(time);
        dest.writeSerializable(share);
        dest.writeString(ieId);
    }

    public static final Creator<ActInfo> CREATOR = new Creator<ActInfo>() {
        @Override
        public ActInfo createFromParcel(Parcel source) {
            // The Parcel constructor consumes the values in the same order writeToParcel produced
            // them.
            return new ActInfo(source);
        }

        @Override
        public ActInfo[] newArray(int size) {
            // Only allocates; every slot starts null.
            return new ActInfo[size];
        }
    };

    public ActInfo(Parcel source) {
        arName = source.readString();
        desc = source.readString();
        Video = source.readString();
        photo = source.readString();
        link = source.readString();
        id = source.readString();
        time = source.readString();
        // If the object found at this position is not an ArInfo.Share, the cast throws
        // ClassCastException.
        share = (ArInfo.Share) source.readSerializable();
        ieId = source.readString();
    }
}
