/*
 * Carries campus card data: a status string, a page count, a balance string in overage and one
 * more string. These are set either one by one after the no-argument constructor or all at once
 * through the four-argument one, and toString prints all four.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 所有人的校园卡信息
 */

public class CardBean implements Serializable {
    private String status;
    private int totalPage;
    private String overage;
    private String YhEcardxfjlbs;

    public CardBean() {
    }

    public CardBean(String status, int totalPage, String overage, String yhEcardxfjlbs) {
        this.status = status;
        this.totalPage = totalPage;
        this.overage = overage;
        // There is no this. here because the field name starts with an upper-case Y, so it differs
        // from the parameter yhEcardxfjlbs.
        YhEcardxfjlbs = yhEcardxfjlbs;
    }

    public String getOverage() {
        return overage;
    }

    public String getStatus() {
        return status;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getYhEcardxfjlbs() {
        return YhEcardxfjlbs;
    }

    public void setOverage(String overage) {
        this.overage = overage;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setYhEcardxfjlbs(String yhEcardxfjlbs) {
        YhEcardxfjlbs = yhEcardxfjlbs;
    }

    @Override
    public String toString() {
        // totalPage is printed inside quotes like the string fields, so a page count of 3 appears
        // as totalPage='3'.
        return "CardBean{" +
                "status='" + status + '\'' +
                ", totalPage='" + totalPage + '\'' +
                ", overage='" + overage + '\'' +
                ", YhEcardxfjlbs='" + YhEcardxfjlbs + '\'' +
                '}';
    }
}
