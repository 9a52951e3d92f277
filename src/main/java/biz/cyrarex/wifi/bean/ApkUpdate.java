/*
 * Data holder describing an available APK update: channel, package name, version and version code,
 * download URL, size, the old APK's path and version, and a download-complete state.
 * Numeric-looking values such as the version code and size are kept as Strings, so any comparison
 * must parse them first. The name field carries the xUtils Transient annotation, so it is left out
 * when the object is stored through DbUtils.
 */
package biz.cyrarex.wifi.bean;

import com.lidroid.xutils.db.annotation.Transient;

public class ApkUpdate {

	/**
	 * xUtils DbUtils skips fields marked Transient, so name is never written to or read from the
	 * database table.
	 */
	@Transient
	private String name;
	/**
	 * 渠道
	 */
	private String channelCode;
	/**
	 * 最新版本的code
	 */
	private String packageVersionCode;
	/**
	 * 该apk的更新id
	 */
	private String id;
	/**
	 * Free-text remark, separate from updateRemark, which holds the new version's update
	 * description.
	 */
	private String remark;
	/**
	 * apk的下载地址
	 */
	private String fileUrl;
	/**
	 * 老版本apk的路径
	 */
	private String oldApkPath;
	/**
	 * apk的包名
	 */
	private String appPackage;
	/**
	 * 文件的大小
	 */
	private String size;
	/**
	 * 该apk最新包版本号
	 */
	private String packageVersion;
	//apk类型
	private String type;
	/**
	 * 老版本apk的版本号
	 */
	private String oldVersion;
	/**
	 * 最新版本号更新描述
	 */
	private String updateRemark;

	/**
	 * Display name of the app, kept apart from the transient name field.
	 */
	private String appName;

	/**
	 * 状态：是否下载完全
	 */
	private int state;

	/**
	 * Image URL for the app; it is one of two fields, with type, that toString leaves out.
	 */
	private String imgUrl;

	public String getAppName() {
		return appName;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getChannelCode() {
		return channelCode;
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

	public String getName() {
		return name;
	}

	public String getOldApkPath() {
		return oldApkPath;
	}

	public String getOldVersion() {
		return oldVersion;
	}

	public String getPackageVersion() {
		return packageVersion;
	}

	public String getPackageVersionCode() {
		return packageVersionCode;
	}

	public String getRemark() {
		return remark;
	}

	public String getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public String getType() {
		return type;
	}

	public String getUpdateRemark() {
		return updateRemark;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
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

	public void setName(String name) {
		this.name = name;
	}

	public void setOldApkPath(String oldApkPath) {
		this.oldApkPath = oldApkPath;
	}

	public void setOldVersion(String oldVersion) {
		this.oldVersion = oldVersion;
	}

	public void setPackageVersion(String packageVersion) {
		this.packageVersion = packageVersion;
	}

	public void setPackageVersionCode(String packageVersionCode) {
		this.packageVersionCode = packageVersionCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdateRemark(String updateRemark) {
		this.updateRemark = updateRemark;
	}

	/**
	 * Lists every field except type and imgUrl, so those two do not appear in log output built
	 * from this method.
	 */
	@Override
	public String toString() {
		return "ApkUpdate [name=" + name + ", channelCode=" + channelCode
				+ ", packageVersionCode=" + packageVersionCode + ", id=" + id
				+ ", remark=" + remark + ", fileUrl=" + fileUrl
				+ ", oldApkPath=" + oldApkPath + ", appPackage=" + appPackage
				+ ", size=" + size + ", packageVersion=" + packageVersion
				+ ", oldVersion=" + oldVersion + ", updateRemark="
				+ updateRemark + ", appName=" + appName + ", state=" + state
				+ "]";
	}

}
