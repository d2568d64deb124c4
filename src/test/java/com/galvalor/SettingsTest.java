/*
 * Checks the message list for a phone, MsgAction's failure path, and opening About from the menu
 * and from settings. Also checks the terms page and that logout clears login in memory and in
 * preferences.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalor.action.BaseAction.OnResponseBackListener;
import com.galvalor.action.MsgAction;
import com.galvalor.main.MainActivity;
import com.galvalor.model.AboutActivity;
import com.galvalor.model.MsgActivity;
import com.galvalor.model.SettingActivity;
import com.galvalor.model.WebViewActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.InputStream;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** 任务10：消息；任务11：关于；任务12：设置 */
public class SettingsTest extends AppTestBase {

	/**
	 * Reads the text of the custom action bar's title view.
	 */
	private static String title(Activity activity) {
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.ab_title)).getText().toString();
	}

	@Test
	public void messagesListThePhonesMessages() {
		MainActivity main = startMain();
		// 后台数据中此号码有三个订单，各有一条消息
		login(main, "13912345678");
		main.findViewById(R.id.fg_slid_login_msg).performClick();
		MsgActivity msg = open(main, MsgActivity.class);
		assertEquals("消息", title(msg));
		ListView list = (ListView) msg.findViewById(R.id.at_msg_list);
		idleUntil(() -> list.getAdapter() != null);
		// Three orders give three messages, each beginning with 订单.
		assertEquals(3, list.getAdapter().getCount());
		TextView content = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adp_list_msg_content);
		assertTrue(content.getText().toString().startsWith("订单"));
	}

	@Test
	public void msgActionReportsFailure() {
		AsyncHttpClient client = new AsyncHttpClient();
		// No retries and a one-second timeout, so the failure arrives quickly.
		client.setMaxRetriesAndTimeout(0, 1000);
		// 无人监听的端口
		client.setProxy("127.0.0.1", 1);
		boolean[] failed = { false };
		new MsgAction().postData(client, new RequestParams("phone", "13912345678"), new OnResponseBackListener() {
			@Override
			public void onResponseBack(Object data) {
			}

			@Override
			public void onFailed(int statusCode) {
				failed[0] = true;
			}
		});
		// onFailed sets the flag asynchronously, so the test waits on it.
		idleUntil(() -> failed[0]);
	}

	@Test
	public void aboutOpensFromMenuAndSettings() {
		MainActivity main = startMain();
		login(main, "13500001111");
		main.findViewById(R.id.fg_slid_login_about).performClick();
		AboutActivity about = open(main, AboutActivity.class);
		about.getActionBar().getCustomView().findViewById(R.id.ab_left).performClick();
		assertTrue(about.isFinishing());
		main.findViewById(R.id.fg_slid_login_setting).performClick();
		SettingActivity setting = open(main, SettingActivity.class);
		setting.findViewById(R.id.at_setting_about).performClick();
		assertEquals("关于我们", title(open(setting, AboutActivity.class)));
	}

	@Test
	public void settingsShowTermsAndLogOut() throws Exception {
		ActivityController<MainActivity> controller = startMainController();
		MainActivity main = controller.get();
		login(main, "13500002222");
		main.findViewById(R.id.fg_slid_login_setting).performClick();
		SettingActivity setting = open(main, SettingActivity.class);
		setting.findViewById(R.id.at_setting_yhtk).performClick();
		WebViewActivity web = open(setting, WebViewActivity.class);
		assertEquals("用户条款", title(web));
		String url = shadowOf((WebView) web.findViewById(R.id.at_web_webview)).getLastLoadedUrl();
		assertEquals("file:///android_asset/yhtk.html", url);
		// The page's asset must exist and hold at least one byte.
		try (InputStream terms = web.getAssets().open("yhtk.html")) {
			assertTrue(terms.read() > 0);
		}

		setting.findViewById(R.id.at_setting_logout).performClick();
		assertTrue(setting.isFinishing());
		assertFalse(app().isLogin());
		// Logout stores an empty string, which XDLApplication treats as logged out.
		assertEquals("", main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("login_tell", null));
		// Cycling the activity lets the menu rebuild in its logged-out layout.
		controller.pause().stop().restart().start().resume();
		assertNotNull(main.findViewById(R.id.fg_slid_nonl_login));
		assertNull(main.findViewById(R.id.fg_slid_login_user_tell));
	}
}
