package biz.cyrarex.wifi.utils;

import biz.cyrarex.wifi.bean.AppResourceBean;

import java.util.Comparator;

/**
 * Orders finished downloads newest first. The group's placeholder (a bean without a package) stays
 * in front.
 */
public class DownloadSuccessComparator implements Comparator<AppResourceBean> {

	@Override
	public int compare(AppResourceBean lhs, AppResourceBean rhs) {
		if (lhs.getAppPackage() == null || rhs.getAppPackage() == null) {
			return (lhs.getAppPackage() == null ? 0 : 1) - (rhs.getAppPackage() == null ? 0 : 1);
		}
		long l = lhs.getDownloadSuccessTime();
		long r = rhs.getDownloadSuccessTime();
		return l < r ? 1 : (l == r ? 0 : -1);
	}
}
