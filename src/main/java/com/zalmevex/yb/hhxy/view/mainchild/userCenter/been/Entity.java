/*
 * Bean with a single status string, read and written only through its getter and setter.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.been;

/**
 * 只带状态的应答（发送私信、保存权限设置），status 为 "true" 时成功
 */
public class Entity {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
