/*
 * Pairs a name with an int Id. The only constructor sets both, so there is no no-arg constructor,
 * and setters can change either value later.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class TestBean implements Serializable {
    private int Id;
    private String name;

    public TestBean(String name, int id) {
        this.name = name;
        Id = id;
    }

    public int getId() {
        return Id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints name before Id, for example TestBean{name='a', Id=3} for new TestBean("a", 3).
        return "TestBean{" +
                "name='" + name + '\'' +
                ", Id=" + Id +
                '}';
    }
}
