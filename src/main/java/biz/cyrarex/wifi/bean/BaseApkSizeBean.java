/*
 * Carries four size figures for an installed package (package, data, cache and total) as protected
 * longs that subclasses can write directly.
 */
package biz.cyrarex.wifi.bean;

public class BaseApkSizeBean {

	protected long packageSize;
	
	protected long datasize;
	
	protected long cachesize;
	
	/**
	 * Set on its own through setTotalsize; nothing here computes it from the other three.
	 */
	protected long totalsize;

	public long getCachesize() {
		return cachesize;
	}

	public long getDatasize() {
		return datasize;
	}

	public long getPackageSize() {
		return packageSize;
	}

	public long getTotalsize() {
		return totalsize;
	}

	public void setCachesize(long cachesize) {
		this.cachesize = cachesize;
	}

	public void setDatasize(long datasize) {
		this.datasize = datasize;
	}

	public void setPackageSize(long packageSize) {
		this.packageSize = packageSize;
	}

	public void setTotalsize(long totalsize) {
		this.totalsize = totalsize;
	}
}
