/** Stand-in for xUtils 2 (com.lidroid.xutils), written for this project from its callers. */
package com.lidroid.xutils.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * android.util.Log with switches per level. The tag names the calling class, method and line,
 * after customTagPrefix and ':' when the prefix is set.
 */
public class LogUtils {
	public static String customTagPrefix = "";

	public static boolean allowD = true;
	public static boolean allowE = true;
	public static boolean allowI = true;
	public static boolean allowV = true;
	public static boolean allowW = true;
	public static boolean allowWtf = true;

	private LogUtils() {
	}

	private static String tag() {
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String className = caller.getClassName();
		String tag = className.substring(className.lastIndexOf('.') + 1) + "." + caller.getMethodName()
				+ "(L:" + caller.getLineNumber() + ")";
		return TextUtils.isEmpty(customTagPrefix) ? tag : customTagPrefix + ":" + tag;
	}

	public static void d(String content) {
		if (allowD) {
			Log.d(tag(), String.valueOf(content));
		}
	}

	public static void e(String content) {
		if (allowE) {
			Log.e(tag(), String.valueOf(content));
		}
	}

	public static void e(String content, Throwable tr) {
		if (allowE) {
			Log.e(tag(), String.valueOf(content), tr);
		}
	}

	public static void i(String content) {
		if (allowI) {
			Log.i(tag(), String.valueOf(content));
		}
	}
}
