/*
 * Combines one XueQiShu with a list of XueqiChengji rows, with an empty constructor, a
 * two-argument constructor and plain accessors. toString nests the output of both parts.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.util.List;

/**
 {
 "xueqi": {
 "qdxn": "当前学年",
 "qdxq": "当前学期"
 },
 "chenji": [
 {
 "courseName": "课程名称",
 "zhcj": "总成绩"
 }
 ]
 }
 */

public class XueShengChengji {
    private XueQiShu xueqi;
    /**
     * The constructor and the setter both store the caller's list reference rather than a copy, so
     * later edits to that list show up here.
     */
    private List<XueqiChengji> chenji;

    public XueShengChengji(XueQiShu xueqi, List<XueqiChengji> chenji) {
        this.xueqi = xueqi;
        this.chenji = chenji;
    }

    public XueShengChengji() {
    }


    public List<XueqiChengji> getChenji() {
        return chenji;
    }

    public XueQiShu getXueqi() {
        return xueqi;
    }

    public void setChenji(List<XueqiChengji> chenji) {
        this.chenji = chenji;
    }

    public void setXueqi(XueQiShu xueqi) {
        this.xueqi = xueqi;
    }

    @Override
    public String toString() {
        // A null xueqi or a null list prints as null, and each list element prints through its own
        // toString.
        return "XueShengChengji{" +
                "xueqi=" + xueqi +
                ", chenji=" + chenji +
                '}';
    }
}
