/*
 * Android instrumentation test that writes the phone parameters AppUtil reports for the shared
 * application context to the debug log, without asserting anything.
 */
package biz.cyrarex.wifi.test;

import android.content.Context;
import android.test.AndroidTestCase;

import biz.cyrarex.wifi.MyApplication;
import biz.cyrarex.wifi.utils.AppUtil;

import com.lidroid.xutils.util.LogUtils;

public class TestPhoneUtils extends AndroidTestCase {
	private Context context = MyApplication.appContext;

	public void testMyApplicationUtil() {
		LogUtils.d("MyApplicationUtil:" + AppUtil.getPhoneParams(context));
	}

	public void testPhone() {
	}
}
