/*
 * Holds one device point as eleven string fields, including meter status and type, rate, ip,
 * monitor time, building, address, name and status, each with a getter and a setter. Unlike
 * sibling beans such as CardBean, it does not implement Serializable, so passing it to
 * ObjectOutputStream throws NotSerializableException.
 */
package com.zalmevex.yb.hhxy.model.bean;

/**
 * description 二级页面的设备点的集合
 */

public class ErSheBieBeen {

    private String meterstatus;
    /**
     * metertypeName and metertype are separate strings, and nothing here keeps the name in step
     * with the type.
     */
    private String metertypeName;
    private String rate;
    private String ip;
    private String monitorTime;
    private String metertype;
    private String buildName;
    private String address;
    private String name;
    private String status;
    /**
     * The field itself is named getInterval, so its accessors come out as getGetInterval and
     * setGetInterval. A search for a getInterval() method finds only this field.
     */
    private String getInterval;

    public String getAddress() {
        return address;
    }

    public String getBuildName() {
        return buildName;
    }

    public String getGetInterval() {
        return getInterval;
    }

    public String getIp() {
        return ip;
    }

    public String getMeterstatus() {
        return meterstatus;
    }

    public String getMetertype() {
        return metertype;
    }

    public String getMetertypeName() {
        return metertypeName;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public void setGetInterval(String getInterval) {
        this.getInterval = getInterval;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMeterstatus(String meterstatus) {
        this.meterstatus = meterstatus;
    }

    public void setMetertype(String metertype) {
        this.metertype = metertype;
    }

    public void setMetertypeName(String metertypeName) {
        this.metertypeName = metertypeName;
    }

    public void setMonitorTime(String monitorTime) {
        this.monitorTime = monitorTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
