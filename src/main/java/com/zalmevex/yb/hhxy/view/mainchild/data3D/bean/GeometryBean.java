/*
 * Plain serializable holder of string-valued details for one entry of a PointBean's geometry list;
 * every getter and setter returns or stores the value as-is, with no parsing, trimming or checks.
 */
package com.zalmevex.yb.hhxy.view.mainchild.data3D.bean;

import java.io.Serializable;

/**
 * Implements Serializable, so any field added here must itself be serializable to keep the bean
 * usable where it is serialized; all current fields are String.
 */
public class GeometryBean implements Serializable{
	private String address;
	private String businessHours;
	private String content;
	/**
	 * Kept as raw text; nothing in this bean splits it or converts it to numbers, so callers must
	 * parse it themselves.
	 */
	private String coordinate;
	private String icon;
	private String manager;
	private String name;
	private String pointid;
	private String telephone;
	private String website;

	public String getAddress() {
		return address;
	}

	public String getBusinessHours() {
		return businessHours;
	}

	public String getContent() {
		return content;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public String getIcon() {
		return icon;
	}

	public String getManager() {
		return manager;
	}

	public String getName() {
		return name;
	}

	public String getPointid() {
		return pointid;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getWebsite() {
		return website;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBusinessHours(String businessHours) {
		this.businessHours = businessHours;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setManager(String manager) {
		this.manager = manager;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPointid(String pointid) {
		this.pointid = pointid;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setWebsite(String website) {
		this.website = website;
	}
	
}
