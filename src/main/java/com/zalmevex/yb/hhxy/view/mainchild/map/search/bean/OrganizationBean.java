/*
 * Holds one organization's detail record, which the presenter parses from JSON, and lets it travel
 * between Android components either as a Parcelable or as a Serializable. writeToParcel and the
 * Parcel constructor must write and read the eleven string fields and then the image list in the
 * same order. Any new field therefore has to be added at the same position in both, or every later
 * field would be read into the wrong slot.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构展示单位详情
 */

public class OrganizationBean implements Parcelable ,Serializable{
    private String status;
    private String organizationid;
    private String gid;
    private String to2dPolygonid;
    private String name;
    private String website;
    private String telephone;
    private String address;
    private String swfpath;
    private String content;
    private String coordinate;
    /**
     * Written with Parcel.writeList, so each element must be a type Parcel can write, such as a
     * Parcelable or a Serializable.
     */
    private List<Image> images;

    public OrganizationBean() {
    }

    /**
     * Rebuilds the bean from a Parcel in the exact order writeToParcel used; images starts as a
     * fresh list that readList fills, using Image's class loader to recreate the elements.
     */
    protected OrganizationBean(Parcel in) {
        status = in.readString();
        organizationid = in.readString();
        gid = in.readString();
        to2dPolygonid = in.readString();
        name = in.readString();
        website = in.readString();
        telephone = in.readString();
        address = in.readString();
        swfpath = in.readString();
        content = in.readString();
        coordinate = in.readString();
        images = new ArrayList<>();
        in.readList(images,Image.class.getClassLoader());
    }

    /**
     * Required by Parcelable so the platform can recreate single beans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<OrganizationBean> CREATOR = new Creator<OrganizationBean>() {
        @Override
        public OrganizationBean createFromParcel(Parcel in) {
            return new OrganizationBean(in);
        }

        @Override
        public OrganizationBean[] newArray(int size) {
            return new OrganizationBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled data holds no file descriptors.
        return 0;
    }


    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getGid() {
        return gid;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getOrganizationid() {
        return organizationid;
    }

    public String getStatus() {
        return status;
    }

    public String getSwfpath() {
        return swfpath;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTo2dPolygonid() {
        return to2dPolygonid;
    }

    public String getWebsite() {
        return website;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwfpath(String swfpath) {
        this.swfpath = swfpath;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTo2dPolygonid(String to2dPolygonid) {
        this.to2dPolygonid = to2dPolygonid;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    /**
     * The flags argument is not used, and the field order here has to match the Parcel constructor
     * one for one.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
        parcel.writeString(organizationid);
        parcel.writeString(gid);
        parcel.writeString(to2dPolygonid);
        parcel.writeString(name);
        parcel.writeString(website);
        parcel.writeString(telephone);
        parcel.writeString(address);
        parcel.writeString(swfpath);
        parcel.writeString(content);
        parcel.writeString(coordinate);
        parcel.writeList(images);
    }
}
