package biz.cyrarex.wifi.utils;

import biz.cyrarex.wifi.ConstantValue;
import biz.cyrarex.wifi.MyApplication;

/**
 * Builds the parameters a secured download link (one with "secure_key") must carry: the user's ip
 * as last learnt from the server (preference "ip").
 */
public class DownloadParamUtils {
	private static DownloadParamUtils instance = new DownloadParamUtils();

	private DownloadParamUtils() {
	}

	public static DownloadParamUtils getInstance() {
		return instance;
	}

	public String getParam() {
		String ip = PreferencesUtils.getString(MyApplication.appContext, "ip");
		return "&" + ConstantValue.USERIP + "=" + (ip == null ? "" : ip);
	}
}
