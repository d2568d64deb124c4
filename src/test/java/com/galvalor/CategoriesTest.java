/*
 * Checks the home tiles: a tile opens the type page with one tab for each category and rows built
 * from the first category, and switching tabs changes the rows. A recreated type page holds a
 * single content child, and a tile tapped before home data arrives only shows a toast.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvalor.main.MainActivity;
import com.galvalor.model.ShowTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 任务3：首页类型进入分类页 */
public class CategoriesTest extends AppTestBase {

	@Test
	public void tileOpensTypeWithCategoryTabsAndItems() {
		MainActivity main = startMain();
		// Tiles need home data, so the test waits for the type list to load.
		idleUntil(() -> app().getTypeInfoLists() != null);
		main.findViewById(R.id.at_main_xx).performClick();
		ShowTypeActivity show = open(main, ShowTypeActivity.class);
		View bar = show.getActionBar().getCustomView();
		assertEquals("洗鞋", ((TextView) bar.findViewById(R.id.ab_title)).getText().toString());

		TextView tab1 = (TextView) show.findViewById(R.id.fg_st_xy_1);
		TextView tab2 = (TextView) show.findViewById(R.id.fg_st_xy_2);
		assertEquals("运动鞋", tab1.getText().toString());
		assertEquals("皮鞋", tab2.getText().toString());
		// This type has two categories, so the third tab is hidden.
		assertEquals(View.GONE, show.findViewById(R.id.fg_st_xy_3).getVisibility());
		int selected = show.getResources().getColor(R.color.color_st_txt_s_bg);
		assertEquals(selected, ((ColorDrawable) tab1.getBackground()).getColor());

		ListView list = (ListView) show.findViewById(R.id.fg_st_xy_list);
		// Passing a null convertView makes the adapter inflate a fresh row.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("跑鞋", ((TextView) row.findViewById(R.id.adp_list_xiyi_name)).getText().toString());
		assertEquals("25元", ((TextView) row.findViewById(R.id.adp_list_xiyi_prise)).getText().toString());
		assertEquals("深层清洁除味", ((TextView) row.findViewById(R.id.adp_list_xiyi_info)).getText().toString());
		assertEquals("3天", ((TextView) row.findViewById(R.id.adp_list_xiyi_time)).getText().toString());
		ImageView img = (ImageView) row.findViewById(R.id.adp_list_xiyi_img);
		// The image arrives asynchronously through ImageLoader, so the test waits for a drawable.
		idleUntil(() -> img.getDrawable() != null);

		tab2.performClick();
		// Clicking the tab set a new adapter, so it is fetched again from the list.
		row = list.getAdapter().getView(0, null, list);
		assertEquals("男士皮鞋", ((TextView) row.findViewById(R.id.adp_list_xiyi_name)).getText().toString());
		assertEquals(selected, ((ColorDrawable) tab2.getBackground()).getColor());

		bar.findViewById(R.id.ab_left).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void recreatedTypeKeepsOneList() {
		MainActivity main = startMain();
		idleUntil(() -> app().getTypeInfoLists() != null);
		main.findViewById(R.id.at_main_xy).performClick();
		ShowTypeActivity show = Robolectric.buildActivity(ShowTypeActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().recreate().get();
		// Exactly one child after recreate shows the content was not added a second time.
		assertEquals(1, ((ViewGroup) show.findViewById(R.id.at_show_type_content)).getChildCount());
	}

	@Test
	public void tileBeforeDataShowsToast() {
		String port = System.getProperty("http.proxyPort");
		// 后台不可达：首页数据不会到达
		System.setProperty("http.proxyPort", "1");
		try {
			MainActivity main = startMain();
			main.findViewById(R.id.at_main_xy).performClick();
			assertToast("未获取首页数据");
			// Null means the tile started no activity.
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		} finally {
			// Restored so later tests reach the backend again.
			System.setProperty("http.proxyPort", port);
		}
	}
}
