/*
 * Contract for an object that returns an xUtils BitmapUtils for a given Context.
 */
package biz.cyrarex.wifi.ui.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public interface BitmapHelpInterface {

	BitmapUtils getBitmapUtils(Context context);
}
