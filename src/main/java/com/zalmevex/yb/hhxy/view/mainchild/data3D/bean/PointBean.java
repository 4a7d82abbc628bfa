/*
 * Serializable holder for one category parsed from the server, with its id, icon, name and a list
 * of GeometryBean entries, plus two display colors that start at default resources and can be
 * changed through setters.
 */
package com.zalmevex.yb.hhxy.view.mainchild.data3D.bean;

import com.zalmevex.yb.hhxy.R;

import java.io.Serializable;
import java.util.List;

public class PointBean implements Serializable{
	private String categoryid;
	/**
	 * May be null if never set or absent from the parsed JSON; the getter hands back the stored
	 * list itself, so changes made by a caller affect this bean.
	 */
	private List<GeometryBean> geometry;
	private String icon;
	private String name;
	/**
	 * Holds an R.color resource id, not a resolved color value, so it must be resolved through
	 * Resources before drawing.
	 */
	private int backgroudColor= R.color.touming;
	private int textColor=R.color.grey7;
	public int getBackgroudColor() {
		return backgroudColor;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public List<GeometryBean> getGeometry() {
		return geometry;
	}
	public String getIcon() {
		return icon;
	}
	public String getName() {
		return name;
	}
	public int getTextColor() {
		return textColor;
	}
	public void setBackgroudColor(int backgroudColor) {
		this.backgroudColor = backgroudColor;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public void setGeometry(List<GeometryBean> geometry) {
		this.geometry = geometry;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	
}
