package com.baidu.location;

import android.content.Context;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), old v3/v4 API.
 * Location is not rebuilt: the client starts and stops, but it never gets a fix, so a registered
 * listener is never called.
 */
public class LocationClient {
	private boolean started;

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0 = the request is taken (no fix will follow), 1 = the client is not started. */
	public int requestLocation() {
		return started ? 0 : 1;
	}
}
