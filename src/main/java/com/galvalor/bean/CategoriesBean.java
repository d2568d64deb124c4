/*
 * Holds one category under a home type: a title for its tab and the ItemInfoBean entries listed
 * when that tab is chosen.
 */
package com.galvalor.bean;

import java.io.Serializable;
import java.util.List;

/** 类型下的分类，含洗护项目 */
public class CategoriesBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * Java serialization of this bean also writes each element, which works because ItemInfoBean
	 * is Serializable too.
	 */
	private List<ItemInfoBean> items;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ItemInfoBean> getItems() {
		return items;
	}

	public void setItems(List<ItemInfoBean> items) {
		this.items = items;
	}
}
