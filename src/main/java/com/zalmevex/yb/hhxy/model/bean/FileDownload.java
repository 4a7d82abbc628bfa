/*
 * Wraps a paged file-list reply: status, error message, a hasNext paging string, and a list of
 * FileChildBean folders, each holding its own files. Every field is null until set, and hasNext is
 * text, so deciding whether to load more means comparing strings.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class FileDownload implements Serializable {

    private String status;
    private String errMsg;
    private String hasNext;
    private List<FileChildBean> data;

    public List<FileChildBean> getData() {
        return data;
    }

    public void setData(List<FileChildBean> data) {
        this.data = data;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

}
