/*
 * Checks that a location fix writes the geocoded address into the main title and stores the fix
 * with updates stopped. Also checks that the more button opens the sliding menu in its logged-out
 * layout.
 */
package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.galvalor.main.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 任务2：定位；任务6：侧边菜单 */
public class LocationMenuTest extends AppTestBase {

	@Test
	public void locationShowsAddressInTitle() {
		MainActivity main = startMain();
		locate(main);

		TextView title = (TextView) main.getActionBar().getCustomView().findViewById(R.id.ab_title);
		assertEquals(ADDRESS, title.getText().toString());
		assertEquals(39.98, app().getLocation().getLatitude(), 1e-9);
		assertEquals(116.31, app().getLocation().getLongitude(), 1e-9);
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// An empty listener set shows location updates are removed once a fix arrives.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void moreButtonOpensMenuOfLoginState() {
		MainActivity main = startMain();
		SlidingMenu menu = ReflectionHelpers.getField(main, "mSlidingMenu");
		assertFalse(menu.isMenuShowing());
		main.getActionBar().getCustomView().findViewById(R.id.ab_main_more).performClick();
		assertTrue(menu.isMenuShowing());
		View login = main.findViewById(R.id.fg_slid_nonl_login);
		// Logged out, the menu shows the login form and has no user phone view.
		assertTrue(login.isShown());
		assertNull(main.findViewById(R.id.fg_slid_login_user_tell));
	}
}
