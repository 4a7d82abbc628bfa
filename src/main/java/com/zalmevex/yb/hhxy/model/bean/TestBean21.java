/*
 * Pairs a name with a string value chengji. Both are set by the constructor, and the class has
 * setters and a toString that TestBean2 uses when it prints its list.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class TestBean21 implements Serializable {
    private String name;
    /**
     * chengji is text, so any numeric comparison needs parsing first.
     */
    private String chengji;

    public TestBean21(String name, String chengji) {
        this.name = name;
        this.chengji = chengji;
    }

    public String getChengji() {
        return chengji;
    }

    public String getName() {
        return name;
    }

    public void setChengji(String chengji) {
        this.chengji = chengji;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Both fields are quoted, for example TestBean21{name='x', chengji='90'}.
        return "TestBean21{" +
                "name='" + name + '\'' +
                ", chengji='" + chengji + '\'' +
                '}';
    }
}
