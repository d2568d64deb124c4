/*
 * Checks booking through the order form and the my-orders list, empty address fields, and that
 * each order entry needs login. Also checks that the status tabs filter orders, including a tap
 * made before data has loaded.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalor.main.MainActivity;
import com.galvalor.model.AddOrderActivity;
import com.galvalor.model.UserOrderActivity;
import com.galvalor.view.YuYuePop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 任务7：填单预约；任务9：我的订单 */
public class OrdersTest extends AppTestBase {

	@Test
	public void orderByFormShowsInMyOrders() {
		MainActivity main = startMain();
		login(main, "13600001111");
		// Logs in first, then locates, so the form opens with the geocoded address filled in.
		locate(main);
		main.findViewById(R.id.at_main_yjxd).performClick();
		AddOrderActivity add = open(main, AddOrderActivity.class);
		assertEquals(ADDRESS, ((EditText) add.findViewById(R.id.at_add_recive)).getText().toString());
		assertEquals(ADDRESS, ((EditText) add.findViewById(R.id.at_add_send)).getText().toString());
		add.findViewById(R.id.at_add_order_submit).performClick();
		// Submission is asynchronous, so the test waits for the booking popup to show.
		idleUntil(() -> latestPopup() instanceof YuYuePop && latestPopup().isShowing());
		latestPopup().getContentView().findViewById(R.id.pop_yuyue_ok).performClick();
		assertFalse(latestPopup().isShowing());

		main.findViewById(R.id.fg_slid_login_order).performClick();
		UserOrderActivity orders = open(main, UserOrderActivity.class);
		ListView list = (ListView) orders.findViewById(R.id.at_order_list);
		// The adapter is set only once the order list reply arrives.
		idleUntil(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		TextView status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adp_order_status);
		assertEquals("未完成", status.getText().toString());
	}

	@Test
	public void formRefusesEmptyAddresses() {
		MainActivity main = startMain();
		login(main, "13600002222");
		// No location fix here, so both address fields start empty.
		main.findViewById(R.id.view_main_navbar_yuyue).performClick();
		AddOrderActivity add = open(main, AddOrderActivity.class);
		add.findViewById(R.id.at_add_order_submit).performClick();
		assertToast("请输入收衣地址");
		((EditText) add.findViewById(R.id.at_add_recive)).setText(ADDRESS);
		add.findViewById(R.id.at_add_order_submit).performClick();
		assertToast("请输入送衣地址");
		// A null popup shows neither refused submit opened one.
		assertNull(latestPopup());
	}

	@Test
	public void entriesNeedLogin() {
		MainActivity main = startMain();
		// Each entry point must toast 请登录 and start nothing.
		for (int id : new int[] { R.id.view_main_navbar_yuyue, R.id.at_main_yjxd,
				R.id.view_main_navbar_add_input, R.id.view_main_navbar_add }) {
			main.findViewById(id).performClick();
			assertToast("请登录");
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void tabsFilterOrdersByStatus() {
		MainActivity main = startMain();
		// 后台数据中此号码有已完成与已取消的订单
		login(main, "13912345678");
		main.getActionBar().getCustomView().findViewById(R.id.ab_main_refresh).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<UserOrderActivity> controller = Robolectric.buildActivity(UserOrderActivity.class, intent);
		// Created and started but not resumed, so no data is loaded yet and a tab tap only shows
		// 数据加载中.
		UserOrderActivity orders = controller.create().start().get();
		orders.findViewById(R.id.at_order_comp).performClick();
		assertToast("数据加载中");

		// Resuming triggers the load that fills the list.
		controller.resume().visible();
		ListView list = (ListView) orders.findViewById(R.id.at_order_list);
		idleUntil(() -> list.getAdapter() != null);
		// The default tab shows none of this phone's orders, since they are all completed or
		// cancelled.
		assertEquals(0, list.getAdapter().getCount());
		TextView comp = (TextView) orders.findViewById(R.id.at_order_comp);
		comp.performClick();
		// Two completed orders for this phone, and the chosen tab takes the selected background.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(orders.getResources().getColor(R.color.color_st_txt_s_bg),
				((ColorDrawable) comp.getBackground()).getColor());
		TextView status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adp_order_status);
		assertEquals("已完成", status.getText().toString());
		orders.findViewById(R.id.at_order_cancel).performClick();
		// One cancelled order, with its number shown after the 订单号： prefix.
		assertEquals(1, list.getAdapter().getCount());
		status = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adp_order_status);
		assertEquals("已取消", status.getText().toString());
		assertTrue(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.adp_order_num))
				.getText().toString().startsWith("订单号："));
	}
}
