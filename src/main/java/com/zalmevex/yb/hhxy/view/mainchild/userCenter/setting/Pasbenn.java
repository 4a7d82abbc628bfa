/*
 * Holds one user's privacy settings as they are parsed from and sent to the server: a status
 * string plus six int flags. Each field has a getter and a setter, so the JSON parser can fill it
 * and PermissionSettingsActivity can read and change it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting;

import java.io.Serializable;

public class Pasbenn implements Serializable {
    /**
     * Counts as a successful load only when it equals "true"; null or any other text counts as
     * failure.
     */
    private String status;
    /**
     * Each flag uses 1 for on; any other value shows as off, and changes write 0 or 1.
     */
    private int accept;
    private int head;
    private int birth;
    private int tel;
    private int email;
    private int classes;

    public int getAccept() {
        return accept;
    }

    public int getBirth() {
        return birth;
    }

    public int getClasses() {
        return classes;
    }

    public int getEmail() {
        return email;
    }

    public int getHead() {
        return head;
    }

    public String getStatus() {
        return status;
    }

    public int getTel() {
        return tel;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }

    public void setBirth(int birth) {
        this.birth = birth;
    }

    public void setClasses(int classes) {
        this.classes = classes;
    }

    public void setEmail(int email) {
        this.email = email;
    }

    public void setHead(int head) {
        this.head = head;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTel(int tel) {
        this.tel = tel;
    }

    @Override
    public String toString() {
        return "Pasbenn{" +
                "status='" + status + '\'' +
                ", accept=" + accept +
                ", head=" + head +
                ", birth=" + birth +
                ", tel=" + tel +
                ", email=" + email +
                ", classes=" + classes +
                '}';
    }
}
