/*
 * Checks the code request countdown, a successful login that persists the phone and switches the
 * menu, and login restored from preferences on restart. Each wrong input gets its own toast.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.galvalor.main.MainActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 任务4：验证码；任务5：登录 */
public class LoginTest extends AppTestBase {

	@Test
	public void codeCountsDownAndLoginSwitchesMenu() {
		MainActivity main = startMain();
		type(main.getWindow().getDecorView(), R.id.fg_slid_nonl_tell, "13700001111");
		Button yz = (Button) main.findViewById(R.id.fg_slid_nonl_yanzheng);
		yz.performClick();
		// Waits both for the code and for the button to switch from 验证 to a countdown number.
		idleUntil(() -> ReflectionHelpers.getField(main, "yzmStr") != null && !"验证".equals(yz.getText().toString()));
		assertTrue(Integer.parseInt(yz.getText().toString()) < 120);

		type(main.getWindow().getDecorView(), R.id.fg_slid_nonl_yzm_input, ReflectionHelpers.getField(main, "yzmStr"));
		main.findViewById(R.id.fg_slid_nonl_login).performClick();
		idleUntil(() -> app().isLogin());
		assertToast("登陆成功");
		assertEquals("13700001111", app().getTell());
		// The phone is persisted under login_tell, which XDLApplication.onCreate reads back.
		assertEquals("13700001111", main.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("login_tell", null));
		assertEquals("13700001111", ((TextView) main.findViewById(R.id.fg_slid_login_user_tell)).getText().toString());
		assertNull(main.findViewById(R.id.fg_slid_nonl_login));

		// 再次启动时恢复登录
		app().setLogin(false);
		app().setTell(null);
		app().onCreate();
		assertTrue(app().isLogin());
		assertEquals("13700001111", app().getTell());
	}

	@Test
	public void loginRefusesEachWrongInput() {
		MainActivity main = startMain();
		android.view.View root = main.getWindow().getDecorView();
		// The checks run in a fixed order: missing phone, then no code requested, then a phone
		// differing from the one verified, then an empty code, then a wrong code.
		root.findViewById(R.id.fg_slid_nonl_yanzheng).performClick();
		assertToast("请输入手机号");
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		assertToast("请输入手机号");
		type(root, R.id.fg_slid_nonl_tell, "13700002222");
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		assertToast("请获取验证码");

		root.findViewById(R.id.fg_slid_nonl_yanzheng).performClick();
		idleUntil(() -> ReflectionHelpers.getField(main, "yzmStr") != null);
		// Changing the phone after the code was sent is refused even though a code exists.
		type(root, R.id.fg_slid_nonl_tell, "13700003333");
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		assertToast("与验证手机不符");
		type(root, R.id.fg_slid_nonl_tell, "13700002222");
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		assertToast("请输入验证码");
		type(root, R.id.fg_slid_nonl_yzm_input, "wrong");
		root.findViewById(R.id.fg_slid_nonl_login).performClick();
		assertToast("验证码输入错误");
		assertFalse(app().isLogin());
	}
}
