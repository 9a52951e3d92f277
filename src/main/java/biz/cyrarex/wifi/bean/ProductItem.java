/*
 * Holds one downloadable app entry: name, download count, file and image URLs, id, package name
 * and size. It has plain accessors and no constructor, so fields start null or 0.
 */
package biz.cyrarex.wifi.bean;

public class ProductItem {
	private String app_name;
	private int download_count;
	private String file_url;
	private String id;
	private String img_url;
	private String packageName;
	/**
	 * A long, unlike the int download_count, so sizes beyond the int range fit; nothing here fixes
	 * the unit.
	 */
	private long size;
	
	public String getApp_name() {
		return app_name;
	}
	public int getDownload_count() {
		return download_count;
	}
	public String getFile_url() {
		return file_url;
	}
	public String getId() {
		return id;
	}
	public String getImg_url() {
		return img_url;
	}
	public String getPackageName() {
		return packageName;
	}
	public long getSize() {
		return size;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setDownload_count(int download_count) {
		this.download_count = download_count;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setSize(long size) {
		this.size = size;
	}
	
	
}
