/*
 * Describes one map search hit as parsed by fastjson, carrying its name, parent name, coordinate,
 * content, type and an optional organization detail.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 搜索结果
 */

public class SearchResultBean implements Serializable {
    public SearchResultBean() {
    }
    /**
     * Values of type: a point, a polygon, or an organization unit; the Type annotation below is
     * kept only in source, so nothing enforces these values at runtime.
     */
    public static final String POINT = "Point";
    public static final String POLYGON = "Polygon";
    public static final String DEPT = "Dept";


    /**
     * POINT：点
     * POLYGON：面
     * DEPT：组织单位
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    private String content;
    private String coordinate;
    /**
     * fastjson fills this field from the JSON key "gid", so the server's gid becomes this bean's
     * id.
     */
    @JSONField(name = "gid")
    private String id;
    private String name;
    private String parentName;
    /**
     * Expected to hold one of POINT, POLYGON or DEPT, though any string is accepted.
     */
    private String type;
    private OrganizationBean organizationBean;

    public String getContent() {
        return content;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OrganizationBean getOrganizationBean() {
        return organizationBean;
    }

    public String getParentName() {
        return parentName;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrganizationBean(OrganizationBean organizationBean) {
        this.organizationBean = organizationBean;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
