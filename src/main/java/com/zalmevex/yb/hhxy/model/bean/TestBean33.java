/*
 * Holds three strings and an int count. The four-argument constructor fixes all four, setters can
 * change them, and toString formats them.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class TestBean33 implements Serializable {
    private String name;
    private String context;
    private String data;
    /**
     * num is a primitive int, so unlike the three String fields it can never be null.
     */
    private int num;

    /**
     * The argument order is name, context, data, num. Swapping two of the strings still compiles,
     * so each call site must follow this order.
     */
    public TestBean33(String name, String context, String data, int num) {
        this.name = name;
        this.context = context;
        this.data = data;
        this.num = num;
    }

    public String getContext() {
        return context;
    }

    public String getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        // Strings are quoted and num is not, for example name='a', context='b', data='c', num=2.
        return "TestBean{" +
                "name='" + name + '\'' +
                ", context='" + context + '\'' +
                ", data='" + data + '\'' +
                ", num=" + num +
                '}';
    }
}
