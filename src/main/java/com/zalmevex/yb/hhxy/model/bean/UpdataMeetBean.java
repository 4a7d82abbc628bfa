/*
 * Holds a meeting reply in one shape for both outcomes. A failure fills only status plus either
 * errMsg or extra, while a success fills the meeting details and the member list. Any field
 * missing from a given reply stays null, so callers read status first and then choose which group
 * of fields to use. Every field is a String except members.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class UpdataMeetBean implements Serializable {
    /**
     {
     errMsg:'添加失败',
     status:false
     }
     {
     errMsg:'参数未提供',
     status:false
     }
     {
     extra:'会议室被占用',
     status:false
     }
     {
     extra:'参数未提供',
     status:false
     }
     { extra:'添加失败',
     status:false
     }
     {
     meetingTime: '2016-09-01 08:00:00',
     members: [
     {name: '...', picId: '...'}
     ],
     roomcode: 'room001',
     roomname: '...',
     status: true,
     templateid: 'template001',
     theme: '测试会议',
     type: '会议',
     week: '2',
     weeks: '10'
     },
     */
    private String extra;
    /**
     * Failure text can arrive in either extra or errMsg depending on the reply, so display code
     * should check both.
     */
    private String errMsg;
    /**
     * status is a String even though the sample shows a boolean, so a check compares it with the
     * text "true".
     */
    private String status;

    private String roomcode;
    private String roomname;
    /**
     * weeks and week are separate values with near-identical names, for example weeks "10" and
     * week "2" in one reply. Swapping them compiles without any warning.
     */
    private String weeks;
    private String week;
    /**
     * meetingTime is text in the sample form year-month-day hour:minute:second, so parsing it
     * needs a matching pattern such as yyyy-MM-dd HH:mm:ss.
     */
    private String meetingTime;
    private String templateid;
    private String theme;
    private String type;
    /**
     * members holds ContactListBean entries and stays null on failure replies, so iterate it only
     * after a successful status.
     */
    private List<ContactListBean> members;

    public String getErrMsg() {
        return errMsg;
    }

    public String getExtra() {
        return extra;
    }

    public String getMeetingTime() {
        return meetingTime;
    }

    public List<ContactListBean> getMembers() {
        return members;
    }

    public String getRoomcode() {
        return roomcode;
    }

    public String getRoomname() {
        return roomname;
    }

    public String getStatus() {
        return status;
    }

    public String getTemplateid() {
        return templateid;
    }

    public String getTheme() {
        return theme;
    }

    public String getType() {
        return type;
    }

    public String getWeek() {
        return week;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMeetingTime(String meetingTime) {
        this.meetingTime = meetingTime;
    }

    public void setMembers(List<ContactListBean> members) {
        this.members = members;
    }

    public void setRoomcode(String roomcode) {
        this.roomcode = roomcode;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTemplateid(String templateid) {
        this.templateid = templateid;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }
}
