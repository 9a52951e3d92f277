package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import biz.cyrarex.wifi.ConstantValue;

/**
 * Reads and writes the app's settings file (ConstantValue.CONFIG). A put returns whether the
 * value was written; a missing key reads as null, -1, -1f or false unless a default is given.
 */
public class PreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(ConstantValue.CONFIG, Context.MODE_PRIVATE);
	}

	public static boolean putString(Context context, String key, String value) {
		return getPreferences(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String defaultValue) {
		return getPreferences(context).getString(key, defaultValue);
	}

	public static boolean putInt(Context context, String key, int value) {
		return getPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return getInt(context, key, -1);
	}

	public static int getInt(Context context, String key, int defaultValue) {
		return getPreferences(context).getInt(key, defaultValue);
	}

	public static boolean putFloat(Context context, String key, float value) {
		return getPreferences(context).edit().putFloat(key, value).commit();
	}

	public static float getFloat(Context context, String key) {
		return getPreferences(context).getFloat(key, -1f);
	}

	public static boolean putBoolean(Context context, String key, boolean value) {
		return getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return getBoolean(context, key, false);
	}

	public static boolean getBoolean(Context context, String key, boolean defaultValue) {
		return getPreferences(context).getBoolean(key, defaultValue);
	}
}
