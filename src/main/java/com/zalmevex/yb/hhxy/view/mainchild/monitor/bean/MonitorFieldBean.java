/*
 * Holds one field's description: a label in columnCnname, a key in columnName, an int type and int
 * required and show flags, all set and read through plain accessors with no checks.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.bean;

import java.io.Serializable;

public class MonitorFieldBean implements Serializable{
    private String columnCnname;
    private String columnName;
    private int columnType;
    /**
     * The flags are ints rather than booleans, and this class does not fix which values they take.
     */
    private int isRequired;
    private int isShow;

    public String getColumnCnname() {
        return columnCnname;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getColumnType() {
        return columnType;
    }

    public int getIsRequired() {
        return isRequired;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setColumnCnname(String columnCnname) {
        this.columnCnname = columnCnname;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setColumnType(int columnType) {
        this.columnType = columnType;
    }

    public void setIsRequired(int isRequired) {
        this.isRequired = isRequired;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
