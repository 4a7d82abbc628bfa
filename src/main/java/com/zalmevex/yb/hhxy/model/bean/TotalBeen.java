/*
 * Holds one paged reply: a status, a unit, the current and total page numbers, and a list of
 * TotalChildrenBeen rows, all through plain getters and setters. Status and both page numbers are
 * kept as text, so paging logic needs parsing first.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class TotalBeen implements Serializable {
    /**
     * status : true
     * data : [{"datetime":"2016-12-05 16:08:44","totalPrice":"0","value":"0"}]
     * unit : 元
     * currentPage : 1
     * totalPage : 1
     */

    private String status;
    private String unit;
    /**
     * currentPage and totalPage compare correctly with equals, for example "1" against "1".
     * Ordering them as text, however, puts "10" before "9", so parse them before comparing.
     */
    private String currentPage;
    private String totalPage;
    /**
     * data can be null or empty, so check both before indexing or iterating.
     */
    private List<TotalChildrenBeen> data;

    public String getCurrentPage() {
        return currentPage;
    }

    public List<TotalChildrenBeen> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public String getUnit() {
        return unit;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setData(List<TotalChildrenBeen> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
