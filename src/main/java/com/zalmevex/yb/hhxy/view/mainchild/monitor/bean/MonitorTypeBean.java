/*
 * Describes a menu node with an id, a name, an icon and child nodes of the same type, so nested
 * instances form a menu tree. It can travel between Android components as a Parcelable, writing
 * and reading its fields in one fixed order, and is also Serializable.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class MonitorTypeBean implements Parcelable,Serializable {
    private int mid;
    private String name;

    private String appIcon;//监控图标
    /**
     * Public as well as reachable through the accessors; the no-argument constructor leaves it
     * null.
     */
    public ArrayList<MonitorTypeBean> childMenu;
    public MonitorTypeBean(){

    }
    /**
     * Must read in the order writeToParcel writes: mid, name, appIcon, then childMenu, whose
     * elements are rebuilt through CREATOR, so nested trees are restored recursively.
     */
    protected MonitorTypeBean(Parcel in) {
        mid = in.readInt();
        name = in.readString();
        appIcon = in.readString();
        childMenu = in.createTypedArrayList(MonitorTypeBean.CREATOR);
    }

    public static final Creator<MonitorTypeBean> CREATOR = new Creator<MonitorTypeBean>() {
        @Override
        public MonitorTypeBean createFromParcel(Parcel in) {
            return new MonitorTypeBean(in);
        }

        @Override
        public MonitorTypeBean[] newArray(int size) {
            return new MonitorTypeBean[size];
        }
    };

    public String getAppIcon() {
        return appIcon;
    }

    public ArrayList<MonitorTypeBean> getChildMenu() {
        return childMenu;
    }

    public int getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }



    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setChildMenu(ArrayList<MonitorTypeBean> childMenu) {
        this.childMenu = childMenu;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mid);
        dest.writeString(name);
        dest.writeString(appIcon);
        // A null childMenu is written as a null list and comes back as null, not as an empty list.
        dest.writeTypedList(childMenu);
    }
}
