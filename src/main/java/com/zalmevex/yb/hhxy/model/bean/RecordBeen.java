/*
 * Carries a row address and a text from a download callback to the handler; all three fields are
 * set once in the constructor and only read afterwards.
 */
package com.zalmevex.yb.hhxy.model.bean;

/**
 * 下载进度消息：文件所在的组、子项位置和进度文本
 */
public class RecordBeen {
    private int groupPosition;
    private int childPosition;
    private String contents;

    public RecordBeen(int groupPosition, int childPosition, String contents) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.contents = contents;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public String getContents() {
        return contents;
    }
}
