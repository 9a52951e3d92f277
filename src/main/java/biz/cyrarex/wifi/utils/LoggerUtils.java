package biz.cyrarex.wifi.utils;

import android.util.Log;

/**
 * Info logging under the app's tag, or under the caller's class name.
 */
public class LoggerUtils {

	private static final String TAG = "wifi";

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(Class<?> clazz, String msg) {
		Log.i(clazz.getSimpleName(), String.valueOf(msg));
	}
}
