package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location): receives location
 * fixes. With the stand-in LocationClient no fix comes, so it is never called.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
