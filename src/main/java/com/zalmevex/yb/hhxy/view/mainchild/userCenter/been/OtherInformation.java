/*
 * Serializable bean holding a status string, an avatar address and a list of strings. The list
 * carries no labels, so its meaning rests on position alone.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;
import java.util.List;

/**
 * 对方的资料：头像地址和依次为姓名、学院、专业、班级的 data
 */
public class OtherInformation implements Serializable {
    private String status;
    private String head;
    /**
     * Nothing here checks the size, so callers must not assume four entries.
     */
    private List<String> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
