/*
 * Keeps process-wide state that activities share: the login flag, the logged-in phone, the last
 * location fix and the home type list. onCreate sets up the image loader and restores a saved
 * login before any activity runs.
 */
package com.galvalor.frame.app;

import android.app.Application;
import android.content.Context;

import com.baidu.location.BDLocation;
import com.galvalor.bean.TypeBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/** App全局状态：登录、手机号、定位与首页数据 */
public class XDLApplication extends Application {

	private boolean login;
	private String tell;
	private BDLocation location;
	/**
	 * Stays null until home data arrives, and tests wait on that null to tell loaded from not
	 * loaded.
	 */
	private List<TypeBean> typeInfoLists;

	@Override
	public void onCreate() {
		super.onCreate();
		// 图片加载器须先初始化
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		// 恢复上次登录的手机号，退出登录时被清空
		String saved = getSharedPreferences("user_info", Context.MODE_PRIVATE)
				.getString("login_tell", "");
		// The empty default and an empty stored value both mean logged out, since logging out in
		// settings writes an empty string to login_tell.
		if (!"".equals(saved)) {
			login = true;
			tell = saved;
		}
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public String getTell() {
		return tell;
	}

	public void setTell(String tell) {
		this.tell = tell;
	}

	public BDLocation getLocation() {
		return location;
	}

	public void setLocation(BDLocation location) {
		this.location = location;
	}

	public List<TypeBean> getTypeInfoLists() {
		return typeInfoLists;
	}

	public void setTypeInfoLists(List<TypeBean> typeInfoLists) {
		this.typeInfoLists = typeInfoLists;
	}
}
