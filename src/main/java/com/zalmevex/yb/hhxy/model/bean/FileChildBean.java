/*
 * Describes one folder by name and size strings and lists the files inside it in cwdata. The
 * children are FilleContent items, not FileChildBean, so the nesting is exactly one level deep.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class FileChildBean implements Serializable {

    private String name;//文件夹名字
    private String size;//文件夹大小
    private List<FilleContent> cwdata;//父文件下子文件

    public List<FilleContent> getCwdata() {
        return cwdata;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public void setCwdata(List<FilleContent> cwdata) {
        this.cwdata = cwdata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

}
