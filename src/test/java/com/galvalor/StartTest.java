/*
 * Starts the main activity and checks for three banner pages and five type titles in order. After
 * a stop and restart it expects a new adapter and one thread from MainActivity's nested classes,
 * and after destroy it expects none.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.galvalor.bean.TypeBean;
import com.galvalor.main.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** 任务1：启动，轮播图与首页数据 */
public class StartTest extends AppTestBase {

	@Test
	public void startFillsBannerAndTypes() {
		ActivityController<MainActivity> controller = startMainController();
		MainActivity main = controller.get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.at_main_pager);
		idleUntil(() -> pager.getAdapter() != null && app().getTypeInfoLists() != null);
		assertEquals(3, pager.getAdapter().getCount());
		List<String> titles = new ArrayList<String>();
		for (TypeBean type : app().getTypeInfoLists()) {
			titles.add(type.getTitle());
		}
		assertEquals(Arrays.asList("洗衣", "洗鞋", "洗家居用品", "洗包", "奢侈品洗护"), titles);

		// 回到首页时重新加载轮播图，但轮播线程只有一个，关闭后结束
		PagerAdapter first = pager.getAdapter();
		controller.pause().stop().restart().resume();
		idleUntil(() -> pager.getAdapter() != first);
		assertEquals(1, slideThreads());
		controller.pause().stop().destroy();
		idleUntil(() -> slideThreads() == 0);
	}

	/**
	 * Counts threads whose frame next to the stack's bottom, such as the run method a Thread
	 * calls, is in a class nested in MainActivity; stacks of one frame or none are skipped.
	 */
	private static long slideThreads() {
		return Thread.getAllStackTraces().values().stream().filter(s -> s.length > 1
				&& s[s.length - 2].getClassName().startsWith(MainActivity.class.getName() + "$")).count();
	}
}
