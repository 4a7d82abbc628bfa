/*
 * Pairs a status string with a param string, set through the constructor or setters, and formats
 * both in toString. The no-arg constructor leaves both null.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

public class XueQi implements Serializable {
    private String status;
    private String param;

    public XueQi(String status, String param) {
        this.status = status;
        this.param = param;
    }

    public XueQi() {
    }

    public String getParam() {
        return param;
    }

    public String getStatus() {
        return status;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Both values are quoted, for example XueQi{status='1', param='x'}. A null prints as
        // 'null' inside the quotes.
        return "XueQi{" +
                "status='" + status + '\'' +
                ", param='" + param + '\'' +
                '}';
    }
}
