/*
 * Nests the notices as a static inner class, so a ChildEntity can be created without an outer
 * page, e.g. new NotifyEntity.ChildEntity().
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 通知列表的一页，hasNext 为 "0" 时没有下一页
 */
public class NotifyEntity implements Serializable {
    private String status;
    /**
     * A text flag: test it with "0".equals(hasNext), which is also false for a null field.
     */
    private String hasNext;
    /**
     * Null when unset; callers must check it before iterating.
     */
    private List<ChildEntity> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public List<ChildEntity> getData() {
        return data;
    }

    public void setData(List<ChildEntity> data) {
        this.data = data;
    }

    /**
     * 一条通知：时间、标题和网页地址
     */
    public static class ChildEntity implements Serializable {
        /**
         * Time kept as text, not parsed into a date.
         */
        private String time;
        private String title;
        /**
         * Address of the notice's page, stored as received.
         */
        private String url;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
