/*
 * Holds one home type with a title, an icon and its categories, forming the top of the type,
 * category and item tree that XiyiFragment walks.
 */
package com.galvalor.bean;

import java.io.Serializable;
import java.util.List;

/** 首页类型：洗衣、洗鞋等，含其分类 */
public class TypeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * The icon has a setter but no getter here, so nothing in this class exposes it for reading.
	 */
	private String icon;
	/**
	 * XiyiFragment reads this list without a null check, so a type must carry a list, possibly
	 * empty, before its page opens.
	 */
	private List<CategoriesBean> categories;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public List<CategoriesBean> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoriesBean> categories) {
		this.categories = categories;
	}
}
