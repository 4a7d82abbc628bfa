/*
 * Generic server reply holding a status string and a typed param payload. The class offers FALSE,
 * TRUE and ERROR constants for comparing status.
 */
package com.zalmevex.yb.hhxy.mvp.bean;

import java.io.Serializable;

public class ServerBean<T> implements Serializable{
    public String status;
    public  T param;

    public final static String FALSE = "false";
    public final static String TRUE = "true";
    public final static String ERROR = "error";

    public T getParam() {
        return param;
    }

    public String getStatus() {
        return status;
    }

    public void setParam(T param) {
        this.param = param;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
