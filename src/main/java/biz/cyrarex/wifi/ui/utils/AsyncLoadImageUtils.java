/*
 * Loads an image into a view only when isLoadImage is set, prefixing url with RESOURCE_URI and
 * using BitmapHelp's utilities for the default image and time.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;
import android.view.View;

import biz.cyrarex.wifi.ConstantValue;

import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class AsyncLoadImageUtils {
	public static void load(Context ctx, String url, int defaultId, int time, boolean isLoadImage, View view, BitmapLoadCallBack<View> backImage) {
		if (isLoadImage) {
			BitmapHelp.getBitmapUtils(ctx, defaultId, time).display(view, ConstantValue.RESOURCE_URI + url, backImage);
		}
	}
}
