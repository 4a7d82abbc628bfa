/*
 * Describes one downloadable courseware file and carries its display state between list redraws.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 课件文件夹中的一个文件。url 形如 "目录/文件名"；isChecked 表示已下载或正在下载，progress 为下载进度文本
 */
public class FilleContent implements Serializable {
    private String url;
    /**
     * Public so the download adapter reads it directly; while it is true, the file's button is
     * disabled.
     */
    public boolean isChecked;
    private String progress;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
