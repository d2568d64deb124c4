/*
 * Runs its own test from main through JUnit: the test starts the main activity, waits for the
 * banner pager and the type list, then prints the title, the banner count and each type's category
 * count.
 */
package com.galvalor;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galvalor.bean.TypeBean;
import com.galvalor.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * 启动App（不是测试）：后台替身，Robolectric按清单创建Application与启动Activity，
 * 等到轮播图与首页数据到达后打印首页内容。README中的启动命令运行它。
 */
public class Start extends AppTestBase {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() {
		MainActivity main = startMain();
		ViewPager pager = (ViewPager) main.findViewById(R.id.at_main_pager);
		// The prints below dereference both the adapter and the type list, so neither may still be
		// null when the wait ends.
		idleUntil(() -> pager.getAdapter() != null && app().getTypeInfoLists() != null);
		TextView title = (TextView) main.getActionBar().getCustomView().findViewById(R.id.ab_title);
		System.out.println("标题: " + title.getText());
		System.out.println("轮播图: " + pager.getAdapter().getCount() + " 张");
		for (TypeBean type : app().getTypeInfoLists()) {
			System.out.println("类型: " + type.getTitle() + "，分类 " + type.getCategories().size() + " 个");
		}
	}
}
