package com.galvalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.galvalor.main.MainActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** 任务2：定位；任务6：侧边菜单 */
public class LocationMenuTest extends AppTestBase {

	@Test
	public void locationShowsAddressInTitle() {
		MainActivity main = startMain();
		LocationManager manager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市海淀区中关村大街1号");
		Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mLocationClient"), "geocoder");
		shadowOf(geocoder).setFromLocation(Arrays.asList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.98);
		fix.setLongitude(116.31);
		shadowOf(manager).simulateLocation(fix);
		idleUntil(() -> app().getLocation() != null);

		TextView title = (TextView) main.getActionBar().getCustomView().findViewById(R.id.ab_title);
		assertEquals("北京市海淀区中关村大街1号", title.getText().toString());
		assertEquals(39.98, app().getLocation().getLatitude(), 1e-9);
		assertEquals(116.31, app().getLocation().getLongitude(), 1e-9);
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
		assertTrue(login.isShown());
		assertNull(main.findViewById(R.id.fg_slid_login_user_tell));
	}
}
