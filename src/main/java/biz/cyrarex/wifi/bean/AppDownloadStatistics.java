/*
 * Record describing one app download event: the app and version it concerns, the phone identifier,
 * a channel id, the download type and an operation status. The full constructor fills only the app
 * id, version, version code, status and package name; imei, scid, ownerId, downloadType,
 * marketVersion and id stay at their defaults until their setters are called.
 */
package biz.cyrarex.wifi.bean;

public class AppDownloadStatistics {

	/**
	 * Numeric id that defaults to 0 and is set only through setId.
	 */
	private int id;

	// 该app的id
	private String paid;
	/**
	 * Set only through setMarketVersion; neither constructor assigns it.
	 */
	private String marketVersion;
	/**
	 * 手机的imei
	 */
	private String imei;
	/**
	 * sc的id
	 */
	private String scid;
	/**
	 * 渠道id
	 */
	private String ownerId;
	/**
	 * 普通资源或游戏
	 */
	private String downloadType;

	/**
	 * 操作状态
	 */
	private String operateStatus;
	// 当前apk的最新版本
	private String packageVersion;
	// 当前apk的最新版本号码
	private String packageVersionCode;

	/**
	 * Package name of the app the record refers to.
	 */
	private String appPackage;

	/**
	 * Leaves every field at its default, 0 for id and null for all the Strings.
	 */
	public AppDownloadStatistics() {
	}

	/**
	 * Argument order matters because four parameters share the String type: id, version, version
	 * code, status, then package name; a swap compiles without error.
	 */
	public AppDownloadStatistics(String paid, String packageVersion,
			String packageVersionCode, String operateStatus, String appPackage) {
		super();
		this.paid = paid;
		this.packageVersion = packageVersion;
		this.packageVersionCode = packageVersionCode;
		this.operateStatus = operateStatus;
		this.appPackage = appPackage;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public int getId() {
		return id;
	}

	public String getImei() {
		return imei;
	}

	public String getMarketVersion() {
		return marketVersion;
	}

	public String getOperateStatus() {
		return operateStatus;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public String getPackageVersionCode() {
		return packageVersionCode;
	}

	public String getPaid() {
		return paid;
	}

	public String getScid() {
		return scid;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMarketVersion(String marketVersion) {
		this.marketVersion = marketVersion;
	}

	public void setOperateStatus(String operateStatus) {
		this.operateStatus = operateStatus;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public void setPackageVersionCode(String packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public void setPaid(String paid) {
		this.paid = paid;
	}

	public void setScid(String scid) {
		this.scid = scid;
	}

}
