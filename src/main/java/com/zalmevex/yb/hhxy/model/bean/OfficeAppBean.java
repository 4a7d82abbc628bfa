/*
 * Maps a single-sign-on reply in two levels: the code string and a nested Data object holding the
 * two addresses.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;

/**
 * 移动办公单点登录的应答，code 为 "0" 时成功；data 带启动地址和安装包下载地址
 */
public class OfficeAppBean implements Serializable {
    /**
     * Compare with "0".equals(code); a null code then reads as failure.
     */
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be created without an enclosing OfficeAppBean.
     */
    public static class Data implements Serializable {
        private String startup;
        private String url1;

        public String getStartup() {
            return startup;
        }

        public void setStartup(String startup) {
            this.startup = startup;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }
    }
}
