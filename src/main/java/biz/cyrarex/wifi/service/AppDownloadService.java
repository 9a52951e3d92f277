package biz.cyrarex.wifi.service;

import android.content.Context;

import biz.cyrarex.wifi.engine.impl.AppDownloadImpl;
import biz.cyrarex.wifi.engine.interf.IAppDownload;

/**
 * Gives the download engine to the screens that show the download badge.
 */
public class AppDownloadService {

	public static IAppDownload getDownload(Context context) {
		return AppDownloadImpl.getInstance();
	}
}
