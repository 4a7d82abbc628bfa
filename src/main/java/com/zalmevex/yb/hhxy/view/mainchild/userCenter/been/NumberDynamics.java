/*
 * Carries three strings, status, dynamic and message, through plain getters and setters. It is
 * Serializable.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

import java.io.Serializable;

public class NumberDynamics implements Serializable {
    /**
     * All three fields start null, since nothing here sets a default.
     */
    private String status;
    private String dynamic;
    private String message;

    public String getDynamic() {
        return dynamic;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
