package com.galvalor;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.galvalor.bean.TypeBean;
import com.galvalor.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** 任务1：启动，轮播图与首页数据 */
public class StartTest extends AppTestBase {

	@Test
	public void startFillsBannerAndTypes() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.at_main_pager);
		idleUntil(() -> pager.getAdapter() != null && app().getTypeInfoLists() != null);
		assertEquals(3, pager.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (TypeBean type : app().getTypeInfoLists()) {
			titles.add(type.getTitle());
		}
		assertEquals(Arrays.asList("洗衣", "洗鞋", "洗家居用品", "洗包", "奢侈品洗护"), titles);
	}
}
