// Stand-in for the Baidu location SDK (com.baidu.location): a device that reports the location it is given
// (setLocation) to its listeners on the main thread after start(), until stop(); without a given location it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static BDLocation sLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The device's current location (a test or run sets it). */
	public static void setLocation(BDLocation location) {
		sLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
		final BDLocation location = sLocation;
		if (location != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
					if (started) {
						l.onReceiveLocation(location);
					}
				}
			});
		}
	}

	public void stop() {
		started = false;
	}
}
