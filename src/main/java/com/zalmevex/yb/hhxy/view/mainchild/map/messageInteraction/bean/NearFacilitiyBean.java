/*
 * Holds one nearby point: name, icon string, a location string and a floor number. It is
 * Parcelable and Serializable. writeToParcel and the Parcel constructor move all four fields in
 * one fixed order, and toString yields the point name.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NearFacilitiyBean implements Parcelable, Serializable {
    private String pointname;
    private String icon;
    private String lonlat;
    private int floor;


    public NearFacilitiyBean() {

    }


    /**
     * Reads pointname, icon, lonlat, then floor, matching writeToParcel; both orders must change
     * together.
     */
    protected NearFacilitiyBean(Parcel in) {
        pointname = in.readString();
        icon = in.readString();
        lonlat = in.readString();
        floor = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to size arrays of them.
     */
    public static final Creator<NearFacilitiyBean> CREATOR = new Creator<NearFacilitiyBean>() {
        @Override
        public NearFacilitiyBean createFromParcel(Parcel in) {
            return new NearFacilitiyBean(in);
        }

        @Override
        public NearFacilitiyBean[] newArray(int size) {
            return new NearFacilitiyBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pointname);
        dest.writeString(icon);
        dest.writeString(lonlat);
        dest.writeInt(floor);
    }


    public int getFloor() {
        return floor;
    }

    public String getIcon() {
        return icon;
    }

    public String getLonlat() {
        return lonlat;
    }

    public String getPointname() {
        return pointname;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLonlat(String lonlat) {
        this.lonlat = lonlat;
    }

    public void setPointname(String pointname) {
        this.pointname = pointname;
    }



    /**
     * Returns only the name, so a widget that shows objects through toString, such as
     * ArrayAdapter, displays the point name; the result is null when the name was never set.
     */
    @Override
    public String toString() {
        return pointname;
    }
}
