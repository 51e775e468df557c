/*
 * Carries an AR item tag's id and name through a Parcel; CREATOR rebuilds it with the protected
 * constructor, which reads the two strings in the order writeToParcel writes them.
 */
package cn.garretix.sightplus.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One tag of an AR item (ArInfo.tags), parcelled with it.
 */
public class tag implements Parcelable, Serializable {
    private String id;
    private String name;

    protected tag(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<tag> CREATOR = new Creator<tag>() {
        @Override
        public tag createFromParcel(Parcel in) {
            return new tag(in);
        }

        @Override
        public tag[] newArray(int size) {
            return new tag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, id then name, or the two values swap
        // when read.
        dest.writeString(id);
        dest.writeString(name);
    }
}
