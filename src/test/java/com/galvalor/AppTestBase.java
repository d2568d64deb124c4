/*
 * Base for the Robolectric tests: it starts the local Backend HTTP server once per JVM and routes
 * the JVM's HTTP proxy properties to it. Helpers launch MainActivity from the manifest's launch
 * intent, follow the activities it starts, and pump the main looper until asynchronous replies
 * land. Others drive location and login through real views. Several helpers read private app
 * fields by reflection, such as mLocationClient, geocoder and yzmStr, so renaming those fields
 * breaks the tests.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.galvalor.frame.app.XDLApplication;
import com.galvalor.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** 测试公用：后台替身作代理，从清单的启动Activity开始 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * The geocoder hands back this line, and tests compare the title and order form fields against
	 * it.
	 */
	protected static final String ADDRESS = "北京市海淀区中关村大街1号";

	/**
	 * Static, so one server serves every test class in the JVM.
	 */
	private static HttpServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (server == null) {
			server = Backend.start(0);
		}
		// Reapplied for each class, since one test points the port at an unused one and restores
		// it afterward.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	protected static XDLApplication app() {
		return (XDLApplication) RuntimeEnvironment.getApplication();
	}

	/** 清单中的启动Activity */
	protected static MainActivity startMain() {
		return startMainController().get();
	}

	protected static ActivityController<MainActivity> startMainController() {
		// Using the package's launch intent checks that the manifest's launcher entry really is
		// MainActivity; setup drives it through create, start, resume and visible.
		Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.galvalor");
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	/** 上一个Activity启动的Activity */
	protected static <T extends Activity> T open(Activity from, Class<T> type) {
		// Takes the next recorded start intent, so each call moves on to the following one, and
		// asserts it targets the expected class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static PopupWindow latestPopup() {
		return shadowOf(app()).getLatestPopupWindow();
	}

	/** 主线程循环，直到条件成立（后台应答是异步的） */
	protected static void idleUntil(BooleanSupplier done) {
		// Allows 15 seconds: each pass runs posted main-thread work, then checks the condition,
		// then fails once past the deadline; the 20 ms sleep lets background HTTP threads
		// progress.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** 手机定位到一个地址 */
	protected static void locate(MainActivity main) {
		// Reaches the geocoder held inside the activity's location client so its shadow can return
		// ADDRESS.
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mLocationClient"), "geocoder");
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, ADDRESS);
		shadowOf(geocoder).setFromLocation(Arrays.asList(address));
		// A GPS fix at 39.98, 116.31; the wait ends once the application has stored a location.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idleUntil(() -> app().getLocation() != null);
	}

	/** 侧边菜单中取验证码并登录 */
	protected static void login(MainActivity main, String phone) {
		View root = main.getWindow().getDecorView();
		type(root, R.id.fg_slid_nonl_tell, phone);
		root.findViewById(R.id.fg_slid_nonl_yanzheng).performClick();
		// The code appears in yzmStr only after the backend reply, so typing waits for it.
		idleUntil(() -> ReflectionHelpers.getField(main, "yzmStr") != null);
		type(root, R.id.fg_slid_nonl_yzm_input, ReflectionHelpers.getField(main, "yzmStr"));
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		idleUntil(() -> app().isLogin());
	}

	protected static void assertToast(String text) {
		// Idles first so a toast posted to the looper is shown before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}
}
