package biz.cyrarex.wifi.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;

/**
 * 应用与手机相关的工具
 */
public class AppUtil {

	/** 接收文件所需的最小剩余空间 (10 MB) */
	private static final long MIN_FREE_SPACE = 10L * 1024 * 1024;

	/**
	 * SD卡剩余空间是否足够; the caller checks that the card is mounted first.
	 */
	public static boolean sdIsAvailable() {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= MIN_FREE_SPACE;
	}

	/**
	 * 手机参数: model, vendor, Android version and screen size on one line.
	 */
	public static String getPhoneParams(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return "model=" + Build.MODEL + ",vendor=" + Build.MANUFACTURER + ",release="
				+ Build.VERSION.RELEASE + ",sdk=" + Build.VERSION.SDK_INT + ",screen="
				+ dm.widthPixels + "x" + dm.heightPixels + ",density=" + dm.density;
	}
}
