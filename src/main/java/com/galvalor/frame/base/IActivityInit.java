package com.galvalor.frame.base;

import android.os.Bundle;

/**
 * 初始化操作规范接口，重写Activity，Fragment需要实现该接口
 */

public interface IActivityInit {

	/**
	 * 子类重写，Activity创建时的初始化操作
	 */
	public void init(Bundle savedInstanceState);

	/**
	 * 子类重写，设置Activity需要显示的view
	 */
	public void setContentView(Bundle savedInstanceState);

	/**
	 * 子类重写，进行Activity中控件的初始化
	 */
	public void initWidget(Bundle savedInstanceState);

}
