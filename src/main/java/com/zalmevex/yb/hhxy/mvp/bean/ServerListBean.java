/*
 * Generic server reply whose payload is a list of T, with five separate list fields for data,
 * points, param, depts and result, plus paging values. All fields are private and reached only
 * through plain getters and setters that add no checks.
 */
package com.zalmevex.yb.hhxy.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance fails with NotSerializableException if any list holds elements
 * that are not serializable.
 */
public class ServerListBean<T> implements Serializable{
    private String status;
    private  List<T> data;
    private  List<T> points;
    private  List<T> param;
    private  List<T> depts;
    private  List<T> result;
    /**
     * Defaults to 0 until set. The paging values page and totalPage are kept as strings, so
     * callers must parse them before doing arithmetic.
     */
    private int hasNext;
    private String totalPage;
    private String page;

    public static final String FALSE = "false";
    public static final String TRUE = "true";
    public static final String ERROR = "error";

    public List<T> getData() {
        return data;
    }

    public List<T> getDepts() {
        return depts;
    }

    public int getHasNext() {
        return hasNext;
    }

    public String getPage() {
        return page;
    }

    public List<T> getParam() {
        return param;
    }

    public List<T> getPoints() {
        return points;
    }

    public List<T> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setDepts(List<T> depts) {
        this.depts = depts;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setParam(List<T> param) {
        this.param = param;
    }

    public void setPoints(List<T> points) {
        this.points = points;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }
}
