/*
 * Base activity that fixes the creation order for its subclasses: the final onCreate calls init,
 * then the Bundle overload of setContentView, then initWidget, so subclasses fill in these hooks
 * instead of overriding onCreate. init builds the protected AsyncHttpClient and Gson that
 * subclasses use for server requests and JSON parsing. It also offers a cached application getter,
 * toast shortcuts and a shared action bar setup.
 */
package com.galvalor.frame.base;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.galvalor.frame.app.XDLApplication;

public abstract class BaseActivity extends Activity implements IActivityInit {

	/**
	 * Application实例
	 */
	private XDLApplication XDLApp;
	/**
	 * Gson解析实例
	 */
	protected Gson gson;
	/**
	 * Created in init for each activity instance, so it is null until super.init has run.
	 */
	protected AsyncHttpClient httpClient;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: subclasses read fields set in init (such as the action bar) inside
		// setContentView, and initWidget looks up views that exist only after the layout has been
		// set.
		init(savedInstanceState);
		setContentView(savedInstanceState);
		initWidget(savedInstanceState);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		httpClient = new AsyncHttpClient();
		// 使用系统的代理设置
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null) {
			// The port falls back to "80" when only the host property is set; a non-numeric port
			// makes parseInt throw and aborts onCreate.
			httpClient.setProxy(proxyHost,
					Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
		// A Gson a subclass assigned before calling super.init is kept; the built one reads and
		// writes only fields marked with @Expose, so bean fields without it stay unset after
		// fromJson.
		if (gson == null) {
			gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
					.create();
		}
	}

	/**
	 * Empty hook, distinct from Activity.setContentView(int); subclasses override it and call the
	 * int overload with their layout.
	 */
	@Override
	public void setContentView(Bundle savedInstanceState) {

	}

	@Override
	public void initWidget(Bundle savedInstanceState) {

	}

	/**
	 * 返回Application实例
	 * 
	 * @return
	 */
	public XDLApplication getApp() {
		// Cached after the first call; the cast throws ClassCastException if the application
		// object is not an XDLApplication.
		if (XDLApp == null) {
			XDLApp = (XDLApplication) getApplication();
		}
		return XDLApp;
	}

	/**
	 * 弹出Toast
	 * 
	 * @param msg
	 *            toast的内容
	 */
	public final void ShowToast(String msg) {
		ShowToast(msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 弹出Toast
	 * 
	 * @param msg
	 *            toast的内容
	 * @param duration
	 *            显示时间
	 */
	public final void ShowToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/**
	 * 设置自身Actiobar
	 * 
	 * @param bar
	 *            当前activity的actionbar实例
	 */
	protected void configBar(ActionBar bar) {
		// 先隐藏自定义view
		bar.setDisplayShowCustomEnabled(false);
		// 取消ABapp图标
		bar.setDisplayShowHomeEnabled(false);
		// 使自定义actionbar view 可用
		bar.setDisplayShowCustomEnabled(true);
	}
}
