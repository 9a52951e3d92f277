/*
 * Holds an app's total, cache, data and package sizes plus a reflective Method, exposed through
 * getters only; @Transient tells xUtils' database mapping to skip the Method field.
 */
package biz.cyrarex.wifi.service;

import com.lidroid.xutils.db.annotation.Transient;

import java.lang.reflect.Method;

public class AppSizeSeacher {
	private long totalsize;
	private long cachesize;
	private long datasize;
	private long packageSize;
	@Transient
	private Method getPackageSizeInfo;
	public long getCachesize() {
		return cachesize;
	}
	public long getDatasize() {
		return datasize;
	}
	public Method getGetPackageSizeInfo() {
		return getPackageSizeInfo;
	}
	public long getPackageSize() {
		return packageSize;
	}
	public long getTotalsize() {
		return totalsize;
	}
	
	
}
