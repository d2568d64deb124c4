package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galvalor.frame.app.XDLApplication;
import com.galvalor.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** 测试公用：后台替身作代理，从清单的启动Activity开始 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	private static HttpServer server;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (server == null) {
			server = Backend.start(0);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	protected static XDLApplication app() {
		return (XDLApplication) RuntimeEnvironment.getApplication();
	}

	/** 清单中的启动Activity */
	protected static MainActivity startMain() {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.galvalor");
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** 主线程循环，直到条件成立（后台应答是异步的） */
	protected static void idleUntil(BooleanSupplier done) {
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

	protected static void assertToast(String text) {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	protected static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}
}
