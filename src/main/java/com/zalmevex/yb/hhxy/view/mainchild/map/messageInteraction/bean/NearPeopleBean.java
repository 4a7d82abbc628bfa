/*
 * Holds one nearby user as an id, a name and an int gender code. It is Parcelable and
 * Serializable. The Parcelable path moves all three fields through writeToParcel, the Parcel
 * constructor and CREATOR.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearPeopleBean implements Parcelable, Serializable{
    private String userid;
    /**
     * A primitive int, so it reads 0 until set or read back from a Parcel.
     */
    private int gender;
    private String username;

    public NearPeopleBean() {

    }

    /**
     * Parcel order is userid, username, gender, which differs from the field declaration order; it
     * must match writeToParcel exactly.
     */
    protected NearPeopleBean(Parcel in) {
        userid = in.readString();
        username = in.readString();
        gender = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeInt(gender);
    }

    public int getGender() {
        return gender;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them.
     */
    public static final Creator<NearPeopleBean> CREATOR = new Creator<NearPeopleBean>() {
        @Override
        public NearPeopleBean createFromParcel(Parcel in) {
            return new NearPeopleBean(in);
        }

        @Override
        public NearPeopleBean[] newArray(int size) {
            return new NearPeopleBean[size];
        }
    };

}
