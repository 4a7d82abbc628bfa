/*
 * One consumption record with three string fields, xflx, xfrq and xfje, each read and written
 * through plain accessors. toString prints all three.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 消费记录
 */
public class Consumption implements Serializable {
    private String xflx;///消费类型
    private String xfrq;//消费时间
    private String xfje;//消费金额

    public String getXfje() {
        return xfje;
    }

    public String getXflx() {
        return xflx;
    }

    public String getXfrq() {
        return xfrq;
    }

    public void setXfje(String xfje) {
        this.xfje = xfje;
    }

    public void setXflx(String xflx) {
        this.xflx = xflx;
    }

    public void setXfrq(String xfrq) {
        this.xfrq = xfrq;
    }

    @Override
    public String toString() {
        // Each value is printed inside single quotes, so an unset field shows as xfje='null'
        // rather than being left out.
        return "Consumption{" +
                "xflx='" + xflx + '\'' +
                ", xfrq='" + xfrq + '\'' +
                ", xfje='" + xfje + '\'' +
                '}';
    }
}
