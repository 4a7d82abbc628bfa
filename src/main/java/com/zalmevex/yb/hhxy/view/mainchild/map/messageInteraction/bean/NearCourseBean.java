/*
 * Holds one course entry: course name, classroom, time, semester, a location string and a floor
 * number. It is both Parcelable and Serializable. The Parcelable path writes and reads five fields
 * through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearCourseBean implements Parcelable, Serializable{
    private String classroom;
    private String coursename;
    private String time;
    /**
     * Never written to or read from a Parcel, so after a Parcelable round trip it is null, though
     * Java serialization keeps it.
     */
    private String semaster;
    /**
     * Kept as a single String rather than a number array.
     */
    private String lonlat;
    private int floor;

    public NearCourseBean() {

    }

    /**
     * Reads in the exact order writeToParcel writes: coursename, classroom, time, lonlat, floor.
     * Changing one order without the other shifts values into the wrong fields.
     */
    protected NearCourseBean(Parcel in) {
        coursename = in.readString();
        classroom = in.readString();
        time = in.readString();
        lonlat = in.readString();
        floor = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(coursename);
        dest.writeString(classroom);
        dest.writeString(time);
        dest.writeString(lonlat);
        dest.writeInt(floor);
    }

    public String getClassroom() {
        return classroom;
    }

    public String getCoursename() {
        return coursename;
    }

    public int getFloor() {
        return floor;
    }

    public String getLonlat() {
        return lonlat;
    }

    public String getSemaster() {
        return semaster;
    }

    public String getTime() {
        return time;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public void setSemaster(String semaster) {
        this.semaster = semaster;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays when a
     * Parcel holds several.
     */
    public static final Creator<NearCourseBean> CREATOR = new Creator<NearCourseBean>() {
        @Override
        public NearCourseBean createFromParcel(Parcel in) {
            return new NearCourseBean(in);
        }

        @Override
        public NearCourseBean[] newArray(int size) {
            return new NearCourseBean[size];
        }
    };

}
