/*
 * Serializable bean for one map search hit, with a getter and setter for each of its six fields.
 * setLocation keeps the passed array itself, so a later change to that array shows here. Only id
 * and name take part in equals and hashCode.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import java.io.Serializable;

/**
 * 地图搜索结果或历史中的一项。location 为 {经度, 纬度}；id 为楼层/面的编号。
 * id 与名称都相同时 equals，搜索历史据此去重
 */
public class SearchBean implements Serializable {
    private String id;
    private String name;
    private String content;
    private String addressName;
    private String phone;
    /**
     * Nothing checks the array's length or null; readers index it directly.
     */
    private double[] location;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double[] getLocation() {
        return location;
    }

    public void setLocation(double[] location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SearchBean)) return false;
        SearchBean b = (SearchBean) o;
        // content, addressName, phone and location do not count, so a hit with the same id and
        // name but new details replaces nothing in a set.
        return (id == null ? b.id == null : id.equals(b.id)) && (name == null ? b.name == null : name.equals(b.name));
    }

    @Override
    public int hashCode() {
        // Uses only the id, which equal beans share; every bean with a null id hashes to 0.
        return id == null ? 0 : id.hashCode();
    }
}
