/*
 * Holds one care item as five plain strings: name, image URL, price, days and description, each
 * shown as text.
 */
package com.galvalor.bean;

import java.io.Serializable;

/** 洗护项目：名称、图片、价格、天数、说明 */
public class ItemInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String icon;
	/**
	 * Price and days are already display text such as 25元 and 3天, so no parsing or formatting
	 * happens on the way to the row.
	 */
	private String price;
	private String days;
	private String desc;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
