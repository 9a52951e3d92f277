package biz.cyrarex.wifi.utils;

import android.graphics.drawable.Drawable;

import biz.cyrarex.wifi.MyApplication;

/**
 * Resource values by id, read through the application context.
 */
public class ValuesConfig {

	public static String getStringConfig(int resId) {
		return MyApplication.appContext.getResources().getString(resId);
	}

	public static int getColorConfig(int resId) {
		return MyApplication.appContext.getResources().getColor(resId);
	}

	public static Drawable getDrawableConfig(int resId) {
		return MyApplication.appContext.getResources().getDrawable(resId);
	}
}
