/*
 * Carries one dynamic or activity entry (id, title, text, place, community, post time, link,
 * poster and click count) between Android components as a Parcelable. The Parcel constructor reads
 * one int and then eight strings, in the same order that writeToParcel writes them. CREATOR
 * connects the two for the framework. The getters and setters only read or assign the fields.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地点的一条动态或活动。Parcel 的读写顺序即字段声明顺序
 */
public class DynamicActivitiesListBean implements Parcelable {
    /**
     * The only primitive field, written with writeInt, so it defaults to 0 and never travels as
     * null.
     */
    private int id;
    private String title;
    private String content;
    private String address;
    private String community;
    private String posttime;
    private String url;
    private String username;
    /**
     * Kept as text rather than a number, so callers must parse it before counting.
     */
    private String clicks;

    /**
     * Leaves id at 0 and every string null until the setters fill them.
     */
    public DynamicActivitiesListBean() {
    }

    /**
     * Must match writeToParcel in order and type; a field added to only one side shifts every read
     * after it.
     */
    protected DynamicActivitiesListBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        address = in.readString();
        community = in.readString();
        posttime = in.readString();
        url = in.readString();
        username = in.readString();
        clicks = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it again, so unset fields survive the
        // round trip.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(address);
        dest.writeString(community);
        dest.writeString(posttime);
        dest.writeString(url);
        dest.writeString(username);
        dest.writeString(clicks);
    }

    /**
     * The framework rebuilds entries through createFromParcel; newArray returns an array of the
     * given size with every slot null.
     */
    public static final Creator<DynamicActivitiesListBean> CREATOR = new Creator<DynamicActivitiesListBean>() {
        @Override
        public DynamicActivitiesListBean createFromParcel(Parcel in) {
            return new DynamicActivitiesListBean(in);
        }

        @Override
        public DynamicActivitiesListBean[] newArray(int size) {
            return new DynamicActivitiesListBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getPosttime() {
        return posttime;
    }

    public void setPosttime(String posttime) {
        this.posttime = posttime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }
}
