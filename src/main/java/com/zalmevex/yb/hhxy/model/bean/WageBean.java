/*
 * Holds one pay record as eight String amounts and supports both Android Parcelable and Java
 * Serializable transport. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back in the order it was written. CREATOR is what the platform calls to
 * rebuild instances. getNotNullData turns the filled fields into label-and-value pairs for
 * display.
 */
package com.zalmevex.yb.hhxy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WageBean implements Parcelable, Serializable {

    /**
     * ybfkc : 50.00
     * yfgz : 4570.00
     * sfgz : 3703.10
     * gjjkc : 50.00
     * jcgz : 80.44
     * jxjs : 43.10
     * gjjjs : 95.10
     * yiliaobaoxian : 249.90
     */

    private String ybfkc;        // 医保费扣除
    private String yfgz;         // 应发工资
    private String sfgz;         // 实发工资
    private String gjjkc;        // 公积金扣除
    private String jcgz;         // 基础工资
    private String jxjs;         // 绩效基数
    private String gjjjs;        // 公积金基数
    private String yiliaobaoxian;// 医疗保险

    /**
     * Parcelable requires a public static field with exactly this name. Without it, rebuilding a
     * WageBean from a Parcel fails at runtime.
     */
    public static final Creator<WageBean> CREATOR = new Creator<WageBean>() {
        @Override
        public WageBean createFromParcel(Parcel in) {
            return new WageBean(in);
        }

        @Override
        public WageBean[] newArray(int size) {
            return new WageBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order (yfgz, sfgz, ybfkc, and so on) differs from the declaration order. It
        // only has to match the read order in the Parcel constructor; otherwise each value lands
        // in the wrong field.
        dest.writeString(this.yfgz);
        dest.writeString(this.sfgz);
        dest.writeString(this.ybfkc);
        dest.writeString(this.gjjkc);
        dest.writeString(this.jcgz);
        dest.writeString(this.jxjs);
        dest.writeString(this.gjjjs);
        dest.writeString(this.yiliaobaoxian);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods.
     */
    protected WageBean(Parcel in) {
        this.yfgz = in.readString();
        this.sfgz = in.readString();
        this.ybfkc = in.readString();
        this.gjjkc = in.readString();
        this.jcgz = in.readString();
        this.jxjs = in.readString();
        this.gjjjs = in.readString();
        this.yiliaobaoxian = in.readString();
    }

    /**
     * The no-arg constructor leaves every amount null, so getNotNullData returns an empty list
     * until setters run.
     */
    public WageBean() {
    }

    public String getYbfkc() {
        return ybfkc;
    }

    public String getYfgz() {
        return yfgz;
    }

    public String getSfgz() {
        return sfgz;
    }

    public String getGjjkc() {
        return gjjkc;
    }

    public String getJcgz() {
        return jcgz;
    }

    public String getJxjs() {
        return jxjs;
    }

    public String getGjjjs() {
        return gjjjs;
    }

    public String getYiliaobaoxian() {
        return yiliaobaoxian;
    }

    public void setYbfkc(String ybfkc) {
        this.ybfkc = ybfkc;
    }

    public void setYfgz(String yfgz) {
        this.yfgz = yfgz;
    }

    public void setSfgz(String sfgz) {
        this.sfgz = sfgz;
    }

    public void setGjjkc(String gjjkc) {
        this.gjjkc = gjjkc;
    }

    public void setJcgz(String jcgz) {
        this.jcgz = jcgz;
    }

    public void setJxjs(String jxjs) {
        this.jxjs = jxjs;
    }

    public void setGjjjs(String gjjjs) {
        this.gjjjs = gjjjs;
    }

    public void setYiliaobaoxian(String yiliaobaoxian) {
        this.yiliaobaoxian = yiliaobaoxian;
    }

    /**
     * Builds a list of two-element arrays, label first and amount second, in a fixed order and
     * skipping any null field; yfgz and sfgz are never included. For example, with only jcgz and
     * gjjjs set, the result has two entries, jcgz then gjjjs. Only null is skipped, so a blank
     * amount still produces an entry.
     */
    public List<String[]> getNotNullData() {
        // A new list is built on each call, so callers may change it without affecting the bean.
        List<String[]> list = new ArrayList<>();
        if (ybfkc != null)
            list.add(new String[]{"医保费扣除", ybfkc});
        if (gjjkc != null)
            list.add(new String[]{"公积金扣除", gjjkc});
        if (jcgz != null)
            list.add(new String[]{"基础工资", jcgz});
        if (jxjs != null)
            list.add(new String[]{"绩效基数", jxjs});
        if (gjjjs != null)
            list.add(new String[]{"公积金基数", gjjjs});
        if (yiliaobaoxian != null)
            list.add(new String[]{"医疗保险", yiliaobaoxian});
        return list;
    }
}
