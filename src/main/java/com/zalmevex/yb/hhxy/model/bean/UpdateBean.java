/*
 * Holds update details as three strings with plain accessors: a description, a download location
 * and a version code.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class UpdateBean implements Serializable{
    private String content;
    private String downUrl;
    /**
     * versionCode is text. Parsing it throws NumberFormatException on blank or non-numeric input,
     * and comparing it as text orders "10" before "9".
     */
    private String versionCode;

    public String getContent() {
        return content;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
