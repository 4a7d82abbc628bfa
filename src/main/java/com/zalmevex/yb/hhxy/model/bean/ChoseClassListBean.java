/*
 * A tree node for choosing classes. Each node has a code, a name, its parent's position as text, a
 * list of child nodes of the same type, and a checked flag.
 */
package com.zalmevex.yb.hhxy.model.bean;

import java.io.Serializable;
import java.util.List;

public class ChoseClassListBean implements Serializable {

    private String code;//当前条目的代码 专业模式为上一级的代码
    private String name;//专业名字，或者当前班级名字
    private String groupPosition;//父条目的位置
    /**
     * detail nests this same type, so the tree can go to any depth. A node without children has a
     * null detail unless it is given an empty list.
     */
    private List<ChoseClassListBean> detail;//一级条目的下属子条目
    /**
     * isChecked is a public field with no accessor and starts false. Setting it on a parent
     * changes nothing in that parent's detail list.
     */
    public boolean isChecked = false;//是否勾选

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(String groupPosition) {
        this.groupPosition = groupPosition;
    }

    public List<ChoseClassListBean> getDetail() {
        return detail;
    }

    public void setDetail(List<ChoseClassListBean> detail) {
        this.detail = detail;
    }

}
