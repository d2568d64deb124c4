/*
 * Stand-in for the location SDK's client, which no registry serves. Between start() and stop()
 * it takes fixes from Android's LocationManager every scan span, adds the address from
 * android.location.Geocoder when the option asks for it, and hands a BDLocation to each
 * registered listener.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener fixListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			BDLocation location = new BDLocation();
			location.latitude = fix.getLatitude();
			location.longitude = fix.getLongitude();
			if (option.needAddress) {
				location.addrStr = address(fix);
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		// scanSpan becomes the minimum update time, so 0 keeps fixes coming, unlike the Baidu SDK,
		// where a span under 1000 ms means one fix; coorType is ignored, so coordinates are not
		// converted.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0,
				fixListener, Looper.getMainLooper());
	}

	public void stop() {
		started = false;
		manager.removeUpdates(fixListener);
	}

	private String address(Location fix) {
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty()) {
				return found.get(0).getAddressLine(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
