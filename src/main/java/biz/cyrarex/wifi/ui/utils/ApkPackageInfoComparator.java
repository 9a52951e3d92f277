package biz.cyrarex.wifi.ui.utils;

import biz.cyrarex.wifi.bean.ApkPackageInfo;

import java.util.Comparator;

/**
 * Returns 0 only for equal package names. Every other pair is ordered by package name.
 */
public class ApkPackageInfoComparator implements Comparator<ApkPackageInfo> {

	@Override
	public int compare(ApkPackageInfo apk, ApkPackageInfo apkOther) {
		if(apk.getPackageName().equals(apkOther.getPackageName())){
			return 0;
		}
		return apk.getPackageName().compareTo(apkOther.getPackageName());
	}

}
