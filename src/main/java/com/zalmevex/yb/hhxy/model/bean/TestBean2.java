/*
 * Groups a term string with a list of TestBean21 entries. Both are set by the constructor and
 * exposed by getters and setters.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class TestBean2 implements Serializable {
    String xueqi;
    List<TestBean21> chengji;

    public TestBean2(String xueqi, List<TestBean21> chengji) {
        this.xueqi = xueqi;
        // The list reference is stored as given, not copied, so later changes made through the
        // caller's list show up here too.
        this.chengji = chengji;
    }

    public List<TestBean21> getChengji() {
        return chengji;
    }

    public String getXueqi() {
        return xueqi;
    }

    public void setChengji(List<TestBean21> chengji) {
        this.chengji = chengji;
    }

    public void setXueqi(String xueqi) {
        this.xueqi = xueqi;
    }

    @Override
    public String toString() {
        // chengji is printed through List.toString, which calls each TestBean21's toString. A null
        // list prints as null.
        return "TestBean2{" +
                "xueqi='" + xueqi + '\'' +
                ", chengji=" + chengji +
                '}';
    }
}
