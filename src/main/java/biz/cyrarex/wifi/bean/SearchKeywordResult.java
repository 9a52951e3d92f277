/*
 * Describes one app found by a keyword search, mapped by xUtils annotations onto the
 * SearchKeywordResult table. Only the eight fields marked with @Column map to columns; the package
 * version code, size, package name, file URL and fractional realStar are held in memory only. Two
 * results count as the same when both their id and their app name match.
 */
package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 功能描述：搜索关键字搜索结果集合
 */
@Table(name = "SearchKeywordResult")
public class SearchKeywordResult {
	@Column(column = "id")
	private String id;
	@Column(column = "appName")
	private String appName;
	@Column(column = "imgUrl")
	private String imgUrl;
	@Column(column = "downloadCount")
	private int downloadCount;
	@Column(column = "remark")
	private String remark;
	@Column(column = "star")
	private int star;
	@Column(column = "coinNum")
	private int coinNum;
	@Column(column = "type")
	private String type;
	private String packageVersionCode;
	private long size;
	private String appPackage;
	private String fileUrl;
	/**
	 * Rating as a double, kept alongside the integer star column.
	 */
	private double realStar;

	/**
	 * 按id和应用名判断两个结果是否相同
	 */
	public boolean equals(SearchKeywordResult obj) {
		// This object's id and appName must be non-null, or a NullPointerException is thrown; a
		// null argument also throws. Other fields such as type or star are ignored, so two results
		// with the same id and name but different stars compare equal.
		return (this.id.equals(obj.getId())&&this.appName.equals(obj.getAppName()));
	}
	
	public String getAppName() {
		return appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getId() {
		return id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getPackageVersionCode() {
		return packageVersionCode;
	}

	public double getRealStar() {
		return realStar;
	}

	public String getRemark() {
		return remark;
	}

	public long getSize() {
		return size;
	}

	public int getStar() {
		return star;
	}

	public String getType() {
		return type;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setPackageVersionCode(String packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public void setRealStar(double realStar) {
		this.realStar = realStar;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Lists every field, whether mapped to a column or not, for logging.
	 */
	@Override
	public String toString() {
		return "SearchKeywordResult [id=" + id + ", appName=" + appName
				+ ", imgUrl=" + imgUrl + ", downloadCount=" + downloadCount
				+ ", remark=" + remark + ", star=" + star + ", coinNum="
				+ coinNum + ", type=" + type + ", packageVersionCode="
				+ packageVersionCode + ", size=" + size + ", appPackage="
				+ appPackage + ", fileUrl=" + fileUrl + ", realStar="
				+ realStar + "]";
	}

}
