// Stand-in for the ArcGIS Runtime location service (no vendor code): the device's GPS, read through the
// system's LocationManager; it reports the position the device has set (its last known one first).
package com.esri.android.map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationService {

	private final Context context;
	private LocationListener listener;
	private boolean autoPan;

	LocationService(Context context) {
		this.context = context;
	}

	public void setAutoPan(boolean autoPan) {
		// This is kept but never read, while ArcGIS pans the map to each reported position.
		this.autoPan = autoPan;
	}

	public void setLocationListener(LocationListener listener) {
		this.listener = listener;
	}

	public void start() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener, Looper.getMainLooper());
			Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				listener.onLocationChanged(last);
			}
		} catch (SecurityException e) {
			// 没有定位权限时不报告位置
		}
	}
}
