/*
 * Holds two strings, qdxn and qdxq, and serves as the xueqi part of a XueShengChengji. It can be
 * built empty or with both values.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class XueQiShu implements Serializable {
    private String qdxn;
    private String qdxq;

    public XueQiShu(String qdxn, String qdxq) {
        this.qdxn = qdxn;
        this.qdxq = qdxq;
    }

    public XueQiShu() {
    }

    public String getQdxn() {
        return qdxn;
    }

    public String getQdxq() {
        return qdxq;
    }

    public void setQdxn(String qdxn) {
        this.qdxn = qdxn;
    }

    public void setQdxq(String qdxq) {
        this.qdxq = qdxq;
    }

    @Override
    public String toString() {
        // This output is nested inside XueShengChengji.toString, for example XueQiShu{qdxn='a',
        // qdxq='b'}.
        return "XueQiShu{" +
                "qdxn='" + qdxn + '\'' +
                ", qdxq='" + qdxq + '\'' +
                '}';
    }
}
