/*
 * Wraps a status string and a list of MonitorPointBean points taken from the monitor view package.
 * Each field is null until set, and the class has no logic beyond its accessors.
 */
package com.zalmevex.yb.hhxy.model.bean;

import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorPointBean;

import java.io.Serializable;
import java.util.List;

public class ErEnergyIconBeen implements Serializable {
    private String status;
    private List<MonitorPointBean> data;

    public List<MonitorPointBean> getData() {
        return data;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<MonitorPointBean> data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
