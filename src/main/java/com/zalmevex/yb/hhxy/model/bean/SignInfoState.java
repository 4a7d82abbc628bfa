/*
 * The outer class carries no fields of its own. All data sits in the nested static SignInfo, whose
 * fields have getters but no setters or constructor, so nothing in this class assigns them.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签到规则修改界面收到的规则（Intent 的 "bean"）
 */
public class SignInfoState implements Serializable {

    /**
     * Because it travels as an Intent extra through Java serialization, every object it reaches
     * must be Serializable too, including each ContactListBean in users. Otherwise writing the
     * extra fails.
     */
    public static class SignInfo implements Serializable {
        private String templateid;
        private String name;
        private String promoter;
        private String meetingTime;
        private String weeks;
        private String week;
        private String classes;
        private String roomname;
        private String extra;
        private List<ContactListBean> users;

        public String getTemplateid() {
            return templateid;
        }

        public String getName() {
            return name;
        }

        public String getPromoter() {
            return promoter;
        }

        public String getMeetingTime() {
            return meetingTime;
        }

        public String getWeeks() {
            return weeks;
        }

        public String getWeek() {
            return week;
        }

        public String getClasses() {
            return classes;
        }

        public String getRoomname() {
            return roomname;
        }

        public String getExtra() {
            return extra;
        }

        public List<ContactListBean> getUsers() {
            return users;
        }
    }
}
